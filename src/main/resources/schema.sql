-- Tables read and written by AbstractServerBolt (mappers/*.xml). Load with:
--   mariadb -h 127.0.0.1 -u root < src/main/resources/schema.sql
CREATE DATABASE IF NOT EXISTS topservers DEFAULT CHARACTER SET utf8mb4;
USE topservers;

-- 部门网段
CREATE TABLE IF NOT EXISTS netgroup (
  id VARCHAR(64) PRIMARY KEY,
  company_id VARCHAR(64),
  ips_start VARCHAR(15) NOT NULL,
  ips_end VARCHAR(15) NOT NULL
);

-- 服务器IP段
CREATE TABLE IF NOT EXISTS server_ip (
  id VARCHAR(64) PRIMARY KEY,
  ips_start VARCHAR(15) NOT NULL,
  ips_end VARCHAR(15) NOT NULL
);

-- 高危端口
CREATE TABLE IF NOT EXISTS risk_port (
  id VARCHAR(64) PRIMARY KEY,
  port VARCHAR(10) NOT NULL
);

-- 备案服务器: port and white_list are comma-separated
CREATE TABLE IF NOT EXISTS server_beian (
  id VARCHAR(64) PRIMARY KEY,
  ip VARCHAR(15) NOT NULL,
  port VARCHAR(255),
  white_list VARCHAR(1000)
);

-- 活跃服务器
CREATE TABLE IF NOT EXISTS server_alive (
  id VARCHAR(64) PRIMARY KEY,
  ip VARCHAR(15) NOT NULL UNIQUE,
  count BIGINT NOT NULL,
  create_date DATETIME,
  update_date DATETIME
);

-- 异常端口监测
CREATE TABLE IF NOT EXISTS port_detect (
  id VARCHAR(64) PRIMARY KEY,
  company_id VARCHAR(64),
  server_beian_id VARCHAR(64),
  ip VARCHAR(15) NOT NULL,
  port VARCHAR(10) NOT NULL,
  gmt_start DATETIME,
  gmt_latest DATETIME,
  throw_type INT,
  rec_status CHAR(1) NOT NULL DEFAULT '0',
  remarks VARCHAR(255),
  create_date DATETIME,
  update_date DATETIME,
  UNIQUE KEY ip_port (ip, port)
);

/*
 * Provides shared helpers for bolts: IPv4 range tests and MyBatis lookups and writes for
 * whitelists, network groups, server ranges, filings, risky ports, live servers and port
 * detections. Range tests convert dotted IPv4 text to a long and compare numerically. Each
 * database method opens a session through MyBatisUtil, runs one mapped statement and catches every
 * exception, logs it through the subclass's logger(), and returns false, null or "" instead. So a
 * database failure looks the same to callers as no match. The writers fill PortDetect or
 * ServerAlive entities, converting epoch seconds to Timestamps and giving new rows UUID keys
 * without hyphens.
 */
package cn.com.evtevia.hn.topology.bolt;

import cn.com.evtevia.hn.topology.entity.Company;
import cn.com.evtevia.hn.topology.entity.Netgroup;
import cn.com.evtevia.hn.topology.entity.PortDetect;
import cn.com.evtevia.hn.topology.entity.RiskPort;
import cn.com.evtevia.hn.topology.entity.ServerAlive;
import cn.com.evtevia.hn.topology.entity.ServerBeian;
import cn.com.evtevia.hn.topology.entity.ServerIp;
import cn.com.evtevia.hn.topology.util.MyBatisUtil;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.apache.storm.topology.base.BaseRichBolt;
import org.slf4j.Logger;

/**
 * bolt的公共抽象类,提供IP匹配及数据库读写方法
 *
 */
public abstract class AbstractServerBolt extends BaseRichBolt {

	private static final long serialVersionUID = 2818904255781679819L;

	/**
	 * 判断IP是否在指定的Ip区间之内
	 *
	 * @param ip
	 * @param ipSection
	 */
	protected boolean ipExistsInRange(String ip, String ipSection) {
		ipSection = ipSection.trim();
		ip = ip.trim();
		int idx = ipSection.indexOf('-');
		String beginIP = ipSection.substring(0, idx);
		String endIP = ipSection.substring(idx + 1);
		return (getIp2long(beginIP) <= getIp2long(ip) && getIp2long(ip) <= getIp2long(endIP));
	}

	/**
	 * 将字符串类型的ip转换成长的类型
	 *
	 * @param ip
	 */
	protected long getIp2long(String ip) {
		ip = ip.trim();
		// Input needs at least four dot-separated decimal parts, or ips[i] throws; parts after the
		// fourth are ignored.
		String[] ips = ip.split("\\.");
		long ip2long = 0L;
		for (int i = 0; i < 4; ++i) {
			ip2long = ip2long << 8 | Integer.parseInt(ips[i]);
		}
		return ip2long;
	}

	/**
	 * 将字符串类型的ip转换成长的类型
	 *
	 * @param ip
	 */
	protected static long getIp2long2(String ip) {
		ip = ip.trim();
		String[] ips = ip.split("\\.");
		long ip1 = Integer.parseInt(ips[0]);
		long ip2 = Integer.parseInt(ips[1]);
		long ip3 = Integer.parseInt(ips[2]);
		long ip4 = Integer.parseInt(ips[3]);
		long ip2long = 1L * ip1 * 256 * 256 * 256 + ip2 * 256 * 256 + ip3 * 256 + ip4;
		return ip2long;
	}

	/**
	 * 判断ip和端口是否处在白名间单中(注意主机描述的IP地址可能有范围)
	 * 
	 * @param source_ip
	 * @param source_port
	 * @param des_ip
	 * @return boolean
	 */
	protected boolean hasWhiteListMatched(String source_ip, String source_port, String des_ip) {
		ServerBeian sBeian = new ServerBeian();
		sBeian.setIp(source_ip);
		sBeian.setPort(source_port);
		List<String> list = new ArrayList<String>();
		try {
			// Looks up filing rows by both source IP and source port.
			List<ServerBeian> serverBeians = MyBatisUtil.getSqlSession()
					.selectList("cn.com.evtevia.hn.modules.port.dao.ServerBeianDao.selectByIpAndPort", sBeian);
			for (ServerBeian sb : serverBeians) {
				String whiteList = sb.getWhiteList();
				if (whiteList != null) {
					// The whitelist is comma-separated, and the entries of every matching row are
					// kept. Entries with a '-' are parsed as "start-end" ranges, the others are
					// compared as single IPs.
					list.addAll(Arrays.asList(whiteList.split(",")));
				}
			}
			if (list != null) {
				for (String wl : list) {
					// A plain entry must equal des_ip exactly, with no trimming.
					if (wl.equals(des_ip) && wl.length() < 16) {
						return true;
					} else if (wl != null && wl.indexOf('-') != -1) {
						if (ipExistsInRange(des_ip, wl)) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a bad range entry, ends the search and reports no match.
			logger().error("匹配白名单出错", e);
		}
		return false;
	}

	/**
	 * 通过ip匹配所属网段的部门
	 * 
	 * @param ip
	 * @return String 匹配到的部门id,未匹配返回null
	 */
	protected String internalIpMatch(String ip) {
		try {
			// Reloads every network group on each call and returns the company id of the first
			// group whose range holds the IP.
			List<Netgroup> netgroups = MyBatisUtil.getSqlSession()
					.selectList("cn.com.evtevia.hn.modules.port.dao.NetgroupDao.findAllList");
			for (Netgroup ng : netgroups) {
				String startip = ng.getIpsStart();
				String endip = ng.getIpsEnd();
				String deptid=ng.getCompany().getId();
				if (ipExistsInRange(ip, startip + "-" + endip)) {
					return deptid;
				}
			}
		} catch (Exception e) {
			logger().error("匹配内外网数据失败", e);
		}
		return null;
	}

	/**
	 * 是否是服务器IP段的服务器
	 * 
	 * @param inIp
	 * @return boolean
	 * @throws SQLException
	 */
	protected boolean serverIpMatch(String inIp) throws SQLException {
		try {
			// Matches as soon as any configured server range contains inIp.
			List<ServerIp> serverIps = MyBatisUtil.getSqlSession()
					.selectList("cn.com.evtevia.hn.modules.port.dao.ServerIpDao.findAllList");
			for (ServerIp sIp : serverIps) {
				String startip = sIp.getIpsStart();
				String endip = sIp.getIpsEnd();
				if (ipExistsInRange(inIp, startip + "-" + endip)) {
					return true;
				}
			}
		} catch (Exception e) {
			logger().error("匹配是否是服务器IP失败", e);
		}
		return false;
	}

	/**
	 * 是否进行过备案,为了区分备案前端口或者备案后端口
	 * 
	 * @param ip
	 * @return String 返回服务器的ID号
	 * @throws SQLException
	 */
	protected String beianMatch(String ip) throws SQLException {
		// An empty string, not null, means no filing row matched or the query failed.
		String sysId = "";
		try {
			List<ServerBeian> serverBeians = MyBatisUtil.getSqlSession()
					.selectList("cn.com.evtevia.hn.modules.port.dao.ServerBeianDao.selectByIp", ip);
			for (ServerBeian sb : serverBeians) {
				// With several rows for the IP, the id of the last one returned wins.
				sysId = sb.getId();
			}
		} catch (Exception e) {
			logger().error("获取备案服务器信息系统id失败", e);
		}
		return sysId;
	}

	/**
	 * 判断端口是否命中了高风险端口
	 * 
	 * @param inIp
	 * @param inPort
	 * @return boolean
	 * @throws SQLException
	 */
	protected boolean hasHighRiskPortMatched(String inIp, String inPort) throws SQLException {
		try {
			List<RiskPort> riskPorts = MyBatisUtil.getSqlSession()
					.selectList("cn.com.evtevia.hn.modules.port.dao.RiskPortDao.findAllList");
			for (RiskPort rp : riskPorts) {
				String port = rp.getPort();
				// Only the port string is compared, case-sensitively and untrimmed; a null inPort
				// throws inside the try and yields false.
				if (inPort.equals(port)) {
					return true;
				}
			}
		} catch (Exception e) {
			logger().error("匹配高危端口失败", e);
		}
		return false;
	}

	/**
	 * 判断IP是否备案
	 * 
	 * @param inIp
	 * @return boolean
	 */
	protected boolean hasBeianIPMatched(String inIp) {
		try {
			List<ServerBeian> serverBeians = MyBatisUtil.getSqlSession()
					.selectList("cn.com.evtevia.hn.modules.port.dao.ServerBeianDao.selectByIp", inIp);
			// Any row for the IP counts as filed, whatever its ports.
			if (serverBeians != null && !serverBeians.isEmpty()) {
				return true;
			}
		} catch (Exception e) {
			logger().error("匹配备案Ip失败", e);
		}
		return false;
	}

	/**
	 * 判断端口是否备案过
	 * 
	 * @param inIp
	 * @param inPort
	 * @return boolean
	 */
	protected boolean hasBeianPortMatched(String inIp, String inPort) {
		try {
			List<ServerBeian> serverBeians = MyBatisUtil.getSqlSession()
					.selectList("cn.com.evtevia.hn.modules.port.dao.ServerBeianDao.selectByIp", inIp);
			for (ServerBeian sb : serverBeians) {
				String ports = sb.getPort();
				// Wrapping both sides in commas makes the match whole-entry: for ports "22,8080",
				// inPort "80" gives ",22,8080," without ",80,", so no match.
				if (("," + ports + ",").indexOf("," + inPort + ",") != -1) {
					return true;
				}
			}
		} catch (Exception e) {
			logger().error("匹配备案端口失败", e);
		}
		return false;
	}

	/**
	 * 把服务器IP插入或更新到数据库表中
	 * 
	 * @param ip
	 * @param updateTime
	 * @throws ParseException
	 */
	protected void insertOrUpdateAlive(String ip, Long updateTime) throws ParseException {
		ServerAlive serverAlive = new ServerAlive();
		// Built outside the try, so a null updateTime unboxes to a NullPointerException that
		// reaches the caller instead of being logged.
		setAliveData(serverAlive, ip, updateTime);
		try {
			MyBatisUtil.getSqlSession()
					.insert("cn.com.evtevia.hn.modules.port.dao.ServerAliveDao.insertOrupdate", serverAlive);
		} catch (Exception e) {
			logger().error("插入或更新活跃服务器数据库表失败", e);
		}
	}

	/**
	 * 实体生成
	 * 
	 * @param serverAlive
	 * @param ip
	 * @param uptime
	 * @throws ParseException
	 */
	protected void setAliveData(ServerAlive serverAlive, String ip, Long uptime) throws ParseException {
		// uptime is epoch seconds; times 1000 gives the milliseconds Timestamp needs.
		Timestamp updateTime = new Timestamp(uptime * 1000);
		String id = UUID.randomUUID().toString().replaceAll("-", "");// 设置主键方式为UUID,并去掉中间的小横杠
		serverAlive.setId(id);
		serverAlive.setIp(ip);
		// A fresh record starts with count 1 and identical create and update times.
		serverAlive.setCount(1L);
		serverAlive.setCreateDate(updateTime);
		serverAlive.setUpdateDate(updateTime);
	}

	/**
	 * 插入或更新异常端口
	 * 
	 * @param source_ip
	 * @param port
	 * @param exceptionType
	 * @param uptime
	 * @param deptid
	 * @param sysId
	 * @throws ParseException
	 * @throws SQLException
	 */
	protected void insertOrUpdateDB(String source_ip, String port, Integer exceptionType, Long uptime, String deptid,String sysId)
			throws ParseException, SQLException {
		String id = UUID.randomUUID().toString().replaceAll("-", "");// 设置主键方式为UUID,并去掉中间的小横杠
		PortDetect portDetect = new PortDetect();
		// Every call makes a new id; whether an existing row is updated instead is decided by the
		// insertOrupdate statement.
		setPortDetectData(portDetect, id, source_ip, port, exceptionType, uptime, deptid,sysId);
		try {
			MyBatisUtil.getSqlSession()
					.insert("cn.com.evtevia.hn.modules.port.dao.PortDetectDao.insertOrupdate", portDetect);
		} catch (Exception e) {
			logger().error("插入或更新异常端口监测数据库表失败", e);
		}
	}

	/**
	 * 备案后，将相应的备案IP、端口重新置成已整改状态
	 * 
	 * @param source_ip
	 * @param source_port
	 * @param uptime
	 * @param sysId
	 */
	protected void resetRec(String source_ip, String source_port, Long uptime, String sysId) {
		Timestamp updateTime = new Timestamp(uptime * 1000);
		PortDetect portDetect = new PortDetect();
		// A null sysId sends the update with no filing reference rather than leaving an old one on
		// the entity.
		if (sysId != null)
			portDetect.setServerBeian(new ServerBeian(sysId));
		else
			portDetect.setServerBeian(null);
		portDetect.setIp(source_ip);
		portDetect.setPort(source_port);
		portDetect.setUpdateDate(updateTime);
		portDetect.setGmtLatest(updateTime);
		portDetect.setRemarks("备案后自动整改");
		try {
			MyBatisUtil.getSqlSession()
					.update("cn.com.evtevia.hn.modules.port.dao.PortDetectDao.resetRec", portDetect);
		} catch (Exception e) {
			logger().error("备案后自动变更为整改状态失败", e);
		}
	}

	/**
	 * 设置端口监测实体
	 * 
	 * @param portDetect
	 * @param id
	 * @param source_ip
	 * @param port
	 * @param exceptionType
	 * @param uptime
	 * @param deptid
	 * @param sysId
	 * @throws ParseException
	 * @throws SQLException
	 */
	protected void setPortDetectData(PortDetect portDetect, String id, String source_ip, String port,
			Integer exceptionType, Long uptime, String deptid,String sysId) throws ParseException, SQLException {
		// Start, latest, create and update times all take the same instant, so a new detection has
		// equal first-seen and last-seen values.
		Timestamp updateTime = new Timestamp(uptime * 1000);
		// A null deptid or sysId leaves the company or filing reference unset on the entity.
		if (deptid != null)
			portDetect.setCompany(new Company(deptid));
		else
			portDetect.setCompany(null);
		if (sysId != null)
			portDetect.setServerBeian(new ServerBeian(sysId));
		else
			portDetect.setServerBeian(null);
		portDetect.setId(id);
		portDetect.setIp(source_ip);
		portDetect.setPort(port);
		portDetect.setGmtStart(updateTime);
		portDetect.setGmtLatest(updateTime);
		portDetect.setThrowType(exceptionType);
		portDetect.setCreateDate(updateTime);
		portDetect.setUpdateDate(updateTime);
	}
	
	/**
	 * Get Logger
	 */
	public abstract Logger logger();
}

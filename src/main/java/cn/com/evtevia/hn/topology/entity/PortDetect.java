/*
 * Holds one port-detection record: the company and registered server it belongs to, the IP and
 * port found, the first and latest detection times, a set of anomaly flags and a handling status.
 * The E_* constants are distinct powers of two, so several anomalies combine into throwType with
 * bitwise OR and are tested with AND.
 */
package cn.com.evtevia.hn.topology.entity;

import java.util.Date;

public class PortDetect extends DataEntity{


	private static final long serialVersionUID = 1L;
	/** 所属公司*/
	private Company company;
	/** 所属备案服务器*/
	private ServerBeian serverBeian;
	/** ip*/
	private String ip;
	/** 端口号*/
	private String port;
	/** 首次扫描到此端口时间 */
	private Date gmtStart;
	/** 最近一次检测到此端口时间 */
	private Date gmtLatest;
	/** 异常类型，按位组合 E_* 常量：1,2,4,8,16 */
	private Integer throwType;
	/** 0 未处理，1处理 */
	private String recStatus;


	/**
	 * For example, a port flagged with both E_RISK_PORT and E_NO_BEIAN_PORT stores 2 | 8 = 10, and
	 * (10 & E_NO_BEIAN_PORT) != 0 finds the second flag.
	 */
	public static final int E_IP = 1;
	public static final int E_RISK_PORT = 2;
	public static final int E_NO_BEIAN_IP = 4;
	public static final int E_NO_BEIAN_PORT = 8;
	public static final int E_NOT_SERVER_80 = 16;


	public PortDetect() {
		super();
	}

	/**
	 * Sets only the inherited id, leaving every field of this class null.
	 */
	public PortDetect(String id) {
		this.id = id;
	}

	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

	public ServerBeian getServerBeian() {
		return serverBeian;
	}

	public void setServerBeian(ServerBeian serverBeian) {
		this.serverBeian = serverBeian;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * The port is kept as text, so numeric checks on it need parsing first.
	 */
	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public Date getGmtStart() {
		return gmtStart;
	}

	public void setGmtStart(Date gmtStart) {
		this.gmtStart = gmtStart;
	}

	public Date getGmtLatest() {
		return gmtLatest;
	}

	public void setGmtLatest(Date gmtLatest) {
		this.gmtLatest = gmtLatest;
	}

	/**
	 * A null value means no flags have been set; unboxing it for a bitwise test would throw
	 * NullPointerException.
	 */
	public Integer getThrowType() {
		return throwType;
	}

	public void setThrowType(Integer throwType) {
		this.throwType = throwType;
	}

	/**
	 * 0 未处理，1处理
	 * @return
	 */
	public String getRecStatus() {
		return recStatus;
	}

	/**
	 * 0 未处理，1处理
	 * @param recStatus
	 */
	public void setRecStatus(String recStatus) {
		this.recStatus = recStatus;
	}

}

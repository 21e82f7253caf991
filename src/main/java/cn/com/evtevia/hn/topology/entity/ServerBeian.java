/*
 * Filed server: its ip, its filed ports and the sources it accepts, with constructors like
 * Company's. The filter tests expect ports to match whole list items, so "44" does not match
 * "80,443".
 */
package cn.com.evtevia.hn.topology.entity;

/**
 * 备案服务器 Entity
 * 
 */
public class ServerBeian extends DataEntity {

	private static final long serialVersionUID = 1L;

	private String ip; // IP

	private String port; // 备案端口,逗号分隔

	private String whiteList; // 白名单,逗号分隔的IP或"起-止"区间

	public ServerBeian() {
		super();
	}

	public ServerBeian(String id) {
		this.id = id;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getWhiteList() {
		return whiteList;
	}

	public void setWhiteList(String whiteList) {
		this.whiteList = whiteList;
	}

}

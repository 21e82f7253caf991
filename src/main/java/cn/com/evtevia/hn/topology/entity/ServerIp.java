/*
 * Carries one server IP entry made of an area, a group, an ips value and a start and end address.
 * All of them are plain strings that the class stores without parsing or checking.
 */
package cn.com.evtevia.hn.topology.entity;

/**
 * 服务器IP Entity
 * 
 */
public class ServerIp extends DataEntity {

	private static final long serialVersionUID = 2513338962749305094L;

	private String area; // 地区

	private String netgroup; // 用途分组

	private String ips; // IP

	private String ipsStart; // IP起

	private String ipsEnd; // IP止

	public ServerIp() {
		super();
	}

	/**
	 * Sets only the inherited id; the other fields stay null until their setters are called.
	 */
	public ServerIp(String id) {
		this.id = id;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getNetgroup() {
		return netgroup;
	}

	public void setNetgroup(String netgroup) {
		this.netgroup = netgroup;
	}

	public String getIps() {
		return ips;
	}

	public void setIps(String ips) {
		this.ips = ips;
	}

	public String getIpsStart() {
		return ipsStart;
	}

	public void setIpsStart(String ipsStart) {
		this.ipsStart = ipsStart;
	}

	public String getIpsEnd() {
		return ipsEnd;
	}

	public void setIpsEnd(String ipsEnd) {
		this.ipsEnd = ipsEnd;
	}

}

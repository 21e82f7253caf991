/*
 * Ip range owned by a department: the Company it belongs to, and the first and last address of the
 * range, both kept as dotted strings rather than numbers.
 */
package cn.com.evtevia.hn.topology.entity;

/**
 * 部门网段 Entity
 * 
 */
public class Netgroup extends DataEntity {

	private static final long serialVersionUID = 1L;

	private Company company; // 所属部门

	private String ipsStart; // IP起

	private String ipsEnd; // IP止

	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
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

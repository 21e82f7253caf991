/*
 * Serializable bean of plain String fields describing one monitored system. ToolRedis.siteStore
 * writes it to the SystemSite Redis cache under the key serviceip#serviceport, and siteGet reads
 * it back with the same pair. No field is validated or converted, so ports and flags stay as text.
 */
package com.melvaza.log.model;

import java.io.Serializable;

public class Site implements Serializable{

	/**
	 * Kept fixed so that Site values already serialized into Redis still deserialize after
	 * compatible changes to this class.
	 */
	private static final long serialVersionUID = 6761767368352810428L;
	private String ids;
	private String areaid;
	private String deptids;
	private String sysname;
	private String ipaddr;
	private String portnum;
	private String iscatch;
	private String conport;
	private String systype;
	/**
	 * Together with serviceport this forms the Redis key in ToolRedis.siteStore, so changing
	 * either value after storing leaves the old entry under the old key.
	 */
	private String serviceip;
	private String serviceport;
	private String protocol;
	
	public String getIds() {
		return ids;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public String getAreaid() {
		return areaid;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public String getDeptids() {
		return deptids;
	}
	public void setDeptids(String deptids) {
		this.deptids = deptids;
	}
	public String getSysname() {
		return sysname;
	}
	public void setSysname(String sysname) {
		this.sysname = sysname;
	}
	public String getIpaddr() {
		return ipaddr;
	}
	public void setIpaddr(String ipaddr) {
		this.ipaddr = ipaddr;
	}
	public String getPortnum() {
		return portnum;
	}
	public void setPortnum(String portnum) {
		this.portnum = portnum;
	}
	public String getIscatch() {
		return iscatch;
	}
	public void setIscatch(String iscatch) {
		this.iscatch = iscatch;
	}
	public String getConport() {
		return conport;
	}
	public void setConport(String conport) {
		this.conport = conport;
	}
	public String getSystype() {
		return systype;
	}
	public void setSystype(String systype) {
		this.systype = systype;
	}
	public String getServiceip() {
		return serviceip;
	}
	public void setServiceip(String serviceip) {
		this.serviceip = serviceip;
	}
	public String getServiceport() {
		return serviceport;
	}
	public void setServiceport(String serviceport) {
		this.serviceport = serviceport;
	}
	public String getProtocol() {
		return protocol;
	}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	@Override
	public String toString() {
		// Lists every field in declaration order; a null field prints as "null".
		return "Site [ids=" + ids + ", areaid=" + areaid + ", deptids="
				+ deptids + ", sysname=" + sysname + ", ipaddr=" + ipaddr
				+ ", portnum=" + portnum + ", iscatch=" + iscatch
				+ ", conport=" + conport + ", systype=" + systype
				+ ", serviceip=" + serviceip + ", serviceport=" + serviceport
				+ ", protocol=" + protocol + "]";
	}
}

/*
 * High-risk port entity: one port number, held as a string, on top of the base fields.
 */
package cn.com.evtevia.hn.topology.entity;

/**
 * 高危端口 Entity
 * 
 */
public class RiskPort extends DataEntity {

	private static final long serialVersionUID = 1L;

	private String port; // 端口号

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

}

/*
 * Active-server entity: an ip and a boxed count, which the filter test expects to reach 2 after
 * the same ip is seen twice.
 */
package cn.com.evtevia.hn.topology.entity;

/**
 * 活跃服务器 Entity
 * 
 */
public class ServerAlive extends DataEntity {

	private static final long serialVersionUID = 1L;

	private String ip; // IP

	private Long count; // 出现次数

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

}

/*
 * Location record for a client ip: how often it was seen, then country, province, city and county,
 * and longitude and latitude. Every field except the count is held as text. The geolocation test
 * reads one back with a count of 1 and a longitude such as "116.3889".
 */
package cn.com.evtevia.hn.topology.entity;

/**
 * 目的客户端地理位置 Entity
 * 
 */
public class DesClient extends DataEntity {

	private static final long serialVersionUID = 1L;

	private String ip; // IP

	/**
	 * Boxed, so it stays null until set, and unboxing it then throws.
	 */
	private Long count; // 出现次数

	private String country; // 国家

	private String province; // 省

	private String municipality; // 市

	private String county; // 县

	private String longtitude; // 经度

	private String latitude; // 纬度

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

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getMunicipality() {
		return municipality;
	}

	public void setMunicipality(String municipality) {
		this.municipality = municipality;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

}

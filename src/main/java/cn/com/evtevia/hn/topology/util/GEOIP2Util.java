/*
 * Looks up an address in a GeoIP2 city database and builds a DesClient from the result. load must
 * be called first, because it sets the shared static reader that every later lookup uses. Each
 * lookup gets a fresh UUID without dashes as its id and a count of 1, and one Timestamp serves as
 * both its create and update date. Country, province and city each prefer their zh-CN name and
 * otherwise use the default name.
 */
package cn.com.evtevia.hn.topology.util;

import cn.com.evtevia.hn.topology.entity.DesClient;

import com.maxmind.geoip2.DatabaseReader;
import com.maxmind.geoip2.exception.AddressNotFoundException;
import com.maxmind.geoip2.model.CityResponse;
import com.maxmind.geoip2.record.City;
import com.maxmind.geoip2.record.Location;
import com.maxmind.geoip2.record.Subdivision;
import com.mysql.jdbc.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.sql.Timestamp;
import java.util.Objects;
import java.util.UUID;

public final class GEOIP2Util {
	/**
	 * Stays null until load succeeds; a failed load leaves the previous reader in place.
	 */
	private static DatabaseReader reader = null;
	public static void load(String filename) throws IOException {
		File database = new File(filename);
		reader = new DatabaseReader.Builder(database).build();
	}
	
	public static DesClient getDataFromGeoIP2(String destIP, Long uptime) throws Exception{
		if(reader == null){
			throw new Exception("请先调用 load 方法初始化数据库");
		}
		DesClient desClient = new DesClient();
		// Removing the dashes leaves the UUID's 32 hex digits.
		String id = UUID.randomUUID().toString().replaceAll("-", "");
		// uptime 为秒级时间戳
	    Timestamp updateTime =  new Timestamp(uptime * 1000);
		// A host name instead of a literal address would be resolved through DNS, and a failed
		// lookup throws UnknownHostException.
		InetAddress ipAddress = InetAddress.getByName(destIP);
		//如果发现ip不在库里面，抛出异常
		CityResponse response = null;
		try {
			response = reader.city(ipAddress);
		}catch ( AddressNotFoundException e){
			// An address missing from the database reaches callers as a plain Exception whose
			// cause is the AddressNotFoundException.
			throw new Exception(e);
		}
		// Falls back to getName() when the database has no Chinese name, as province and city do.
		String country = response.getCountry().getName();
		if(response.getCountry().getNames().get("zh-CN") != null){
			country = response.getCountry().getNames().get("zh-CN").toString();
		}
		String province = "";
		try {
			Subdivision province_cn = response.getMostSpecificSubdivision();
			if(province_cn.getNames().get("zh-CN") != null){
				province = province_cn.getNames().get("zh-CN").toString();
			}else{
				province = province_cn.getName();
			}

		}catch (Exception e){
			throw new Exception(e);
		}

		String city = "";

		try {
			City city_cn = response.getCity();
			if(city_cn.getNames().get("zh-CN") != null){
				city = city_cn.getNames().get("zh-CN").toString();
			}else{
				city = city_cn.getName();
			}
		}catch (Exception e){
			throw new Exception(e);
		}

		String county = "";

		Location location = response.getLocation();
		// A record with no coordinates leaves them empty, as county is.
		String longitude = Objects.toString(location.getLongitude(), "");
		String latitude = Objects.toString(location.getLatitude(), "");
		desClient.setId(id);
		desClient.setIp(destIP);
		desClient.setCount(1L);
		desClient.setCountry(country);
		desClient.setProvince(province);
		desClient.setMunicipality(city);
		if(!StringUtils.isNullOrEmpty(county)) {
			desClient.setCounty(county);
		}else{
			desClient.setCounty("");
		}
		desClient.setLongtitude(longitude);
		desClient.setLatitude(latitude);
		desClient.setCreateDate(updateTime);
		desClient.setUpdateDate(updateTime);
		return desClient;
	}
}

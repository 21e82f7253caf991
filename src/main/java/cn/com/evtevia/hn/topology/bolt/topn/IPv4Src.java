package cn.com.evtevia.hn.topology.bolt.topn;

import java.io.Serializable;
import java.util.Objects;

/**
 * A server answering from an ip and port: the object that is counted and ranked, stored as
 * "ip:port".
 */
public class IPv4Src implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String ip;
	private final int port;

	public IPv4Src(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IPv4Src)) {
			return false;
		}
		IPv4Src other = (IPv4Src) o;
		return port == other.port && Objects.equals(ip, other.ip);
	}

	@Override
	public int hashCode() {
		return Objects.hash(ip, port);
	}

	@Override
	public String toString() {
		return ip + ":" + port;
	}
}

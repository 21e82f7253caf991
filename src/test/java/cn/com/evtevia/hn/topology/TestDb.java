/*
 * JDBC helpers that work beside MyBatis. Each call opens its own connection. reset clears six rule
 * and result tables and then runs the given statements; query reads a single value.
 */
package cn.com.evtevia.hn.topology;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** Sets and reads rows of the database that mybatis-config.xml names, outside MyBatis. */
public final class TestDb {

    private static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/topservers?useSSL=false&characterEncoding=utf8", "root", "");
    }

    /** Empties the rule tables, then runs the statements. */
    public static void reset(String... sql) throws SQLException {
        // Try-with-resources closes the statement and the connection even when a statement throws;
        // under JDBC's default auto-commit, rows already deleted stay deleted.
        try (Connection c = connect(); Statement st = c.createStatement()) {
            for (String table : new String[] {"netgroup", "server_ip", "risk_port", "server_beian", "server_alive", "port_detect"}) {
                st.executeUpdate("DELETE FROM " + table);
            }
            for (String s : sql) {
                st.executeUpdate(s);
            }
        }
    }

    public static String query(String sql) throws SQLException {
        try (Connection c = connect(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            // Only the first column of the first row is read; an empty result gives null.
            return rs.next() ? rs.getString(1) : null;
        }
    }
}

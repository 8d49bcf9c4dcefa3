// Part of the stand-in for the app's PHP back end, which can't be had: the database helper.
package backend;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One H2 connection, used by one request at a time. Values always go in as parameters. Rows come
 * back as maps keyed by the lower-cased column label, with every value as a String (or null), so
 * the app's getString reads them as they are.
 */
public final class Db {
    private final Connection conn;

    Db(Connection conn) {
        this.conn = conn;
    }

    public Connection connection() {
        return conn;
    }

    public synchronized List<Map<String, Object>> query(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, args);
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                List<Map<String, Object>> rows = new ArrayList<>();
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        Object v = rs.getObject(i);
                        if (v instanceof Clob) {
                            Clob c = (Clob) v;
                            v = c.getSubString(1, (int) c.length());
                        }
                        row.put(md.getColumnLabel(i).toLowerCase(), v == null ? null : text(v));
                    }
                    rows.add(row);
                }
                return rows;
            }
        }
    }

    /** The first row, or null. */
    public Map<String, Object> one(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> rows = query(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The first column of the first row as text, or null. */
    public String value(String sql, Object... args) throws SQLException {
        Map<String, Object> row = one(sql, args);
        return row == null ? null : (String) row.values().iterator().next();
    }

    public synchronized int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, args);
            return ps.executeUpdate();
        }
    }

    /** Runs an INSERT and answers the generated key (the row's id) as text. */
    public synchronized String insert(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            bind(ps, args);
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                return keys.next() ? keys.getString(1) : null;
            }
        }
    }

    private static void bind(PreparedStatement ps, Object[] args) throws SQLException {
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
    }

    private static String text(Object v) {
        if (v instanceof java.math.BigDecimal) return ((java.math.BigDecimal) v).stripTrailingZeros().toPlainString();
        return v.toString();
    }
}

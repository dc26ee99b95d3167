package form.report;

import form.BaseForm;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;

/**
 * Base for report forms that show a query result in baseTable.
 */
public abstract class BaseReport extends BaseForm {

    /**
     * Date format for literals inside SQL DATE('...').
     */
    protected SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public BaseReport() {
        super();
    }

    /**
     * Runs a query with its values as parameters, as getResultSet(String) runs a plain one.
     */
    protected ResultSet getResultSet(String query, List<Object> params) {
        EntityManager entityManager = getBaseEntityManager();
        boolean close = !entityManager.getTransaction().isActive();
        if (close) {
            entityManager.getTransaction().begin();
        }
        PreparedStatement stmt = null;
        try {
            stmt = entityManager.unwrap(Connection.class).prepareStatement(query);
            for (int i = 0; i < params.size(); i++) {
                stmt.setObject(i + 1, params.get(i));
            }
            return stmt.executeQuery();
        } catch (SQLException ex) {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException closeEx) {
                    // already reporting the original error
                }
            }
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return null;
        } finally {
            if (close) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * Copies baseTable as tab-separated text for pasting into a spreadsheet: the header row, then
     * every row in view order. Hidden (zero-width) columns are skipped, dates use dateFormat and
     * nulls are blank.
     */
    protected void copyToClipboard() {
        if (baseTable == null || baseTable.getRowCount() == 0) {
            return;
        }
        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
        StringBuilder sb = new StringBuilder();
        for (int row = -1; row < baseTable.getRowCount(); row++) {
            boolean first = true;
            for (int col = 0; col < baseTable.getColumnCount(); col++) {
                if (baseTable.getColumnModel().getColumn(col).getWidth() == 0) {
                    continue;
                }
                if (!first) {
                    sb.append('\t');
                }
                first = false;
                Object value = row == -1 ? baseTable.getColumnName(col) : baseTable.getValueAt(row, col);
                if (value instanceof Date) {
                    sb.append(dateFormatter.format((Date) value));
                } else if (value != null) {
                    sb.append(value.toString());
                }
            }
            sb.append('\n');
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
    }
}

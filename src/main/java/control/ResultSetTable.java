/*
 * Fills a JTable from a JDBC result set, replacing the table's model on each load with a new
 * DefaultTableModel kept in dataModel. One loader shows read-only data, one can append an editable
 * Include checkbox column, and one turns chosen columns into editable Boolean columns.
 * getFilteredModel then copies the currently visible rows of dataModel, in view order, into a
 * separate model.
 */
package control;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class ResultSetTable extends JTable {

    /**
     * Model from the latest load; getFilteredModel reads it, so a load must come first.
     */
    private DefaultTableModel dataModel;

    public void loadResultSet(ResultSet rs) {
        // Read-only load that closes the result set when it is done.
        loadResultSet(rs, true);
    }

    public void loadResultSet(ResultSet rs, boolean bClose) {
        // The model is installed before any data is read, so a failure partway through leaves the
        // table showing the rows read so far.
        dataModel = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int rowIndex, int mColIndex) {
                return false;
            }
        };
        setModel(dataModel);
        try {
            ResultSetMetaData mdata = rs.getMetaData();
            int colCount = mdata.getColumnCount();
            String[] colNames = new String[colCount];
            // JDBC columns are numbered from 1 and the arrays from 0, hence i - 1; getColumnLabel
            // returns a SQL alias when the query uses one.
            for (int i = 1; i <= colCount; i++) {
                colNames[i - 1] = mdata.getColumnLabel(i);
            }
            dataModel.setColumnIdentifiers(colNames);
            while (rs.next()) {
                Object[] rowData = new Object[colCount];
                for (int i = 1; i <= colCount; i++) {
                    rowData[i - 1] = rs.getObject(i);
                }
                dataModel.addRow(rowData);
            }
            // Only reached after every row has been read; if an exception occurs, the result set
            // stays open whatever bClose says.
            if (bClose) {
                rs.close();
            }
        } catch (SQLException e) {
            // SQL errors are shown in a dialog; any other exception ends loading silently, keeping
            // the rows added so far.
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (Exception e) {
        }
    }

    /**
     * With multiSelect, an extra Include column of unticked Boolean cells follows the result
     * columns: three columns become four, and i == 4 takes the Include branch. The last column is
     * editable whether or not multiSelect is set.
     */
    public void loadResultSet(ResultSet rs, boolean bClose, boolean multiSelect) {
        try {
            ResultSetMetaData mdata = rs.getMetaData();
            int colCount = mdata.getColumnCount();
            if (multiSelect) {
                colCount++;
            }
            String[] colNames = new String[colCount];
            String[] classNames = new String[colCount];
            for (int i = 1; i <= colCount; i++) {
                if ((i >= colCount) && (multiSelect)) {
                    colNames[i - 1] = "Include";
                    classNames[i - 1] = "java.lang.Boolean";
                } else {
                    colNames[i - 1] = mdata.getColumnLabel(i);
                    classNames[i - 1] = mdata.getColumnClassName(i);
                }
            }
            // The model is created only after the metadata is read, so a metadata error keeps the
            // previous model on the table.
            dataModel = new DefaultTableModel() {
                @Override
                public boolean isCellEditable(int rowIndex, int mColIndex) {
                    return (mColIndex == dataModel.getColumnCount() - 1);
                }

                @Override
                public Class getColumnClass(int column) {
                    String val = classNames[column];
                    try {
                        return Class.forName(val);
                    } catch (ClassNotFoundException ex) {
                        return String.class;
                    }
                }
            };
            setModel(dataModel);
            dataModel.setColumnIdentifiers(colNames);
            while (rs.next()) {
                Object[] rowData = new Object[colCount];
                for (int i = 1; i <= colCount; i++) {
                    if ((i >= colCount) && (multiSelect)) {
                        rowData[i - 1] = false;
                    } else {
                        rowData[i - 1] = rs.getObject(i);
                    }
                }
                dataModel.addRow(rowData);
            }
            if (bClose) {
                rs.close();
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * booleanList holds zero-based column indices; those columns are typed Boolean and are the
     * only editable ones. The result set is closed after a successful load regardless of any flag.
     */
    public void loadResultSet(ResultSet rs, final List<Integer> booleanList) {
        try {
            ResultSetMetaData mdata = rs.getMetaData();
            int colCount = mdata.getColumnCount();
            String[] colNames = new String[colCount];
            final String classNames[] = new String[colCount];
            for (int i = 1; i <= colCount; i++) {
                if (i <= colCount) {
                    colNames[i - 1] = mdata.getColumnLabel(i);
                    if (booleanList.contains(i - 1)) {
                        classNames[i - 1] = "java.lang.Boolean";
                    } else {
                        classNames[i - 1] = mdata.getColumnClassName(i);
                    }
                }
            }
            dataModel = new DefaultTableModel() {
                @Override
                public boolean isCellEditable(int rowIndex, int mColIndex) {
                    return booleanList.contains(mColIndex);
                }

                @Override
                public Class getColumnClass(int column) {
                    String val = classNames[column];
                    try {
                        // A null class name from the driver is treated as String.
                        return (val == null) ? String.class : Class.forName(val);
                    } catch (ClassNotFoundException ex) {
                        return String.class;
                    }
                }
            };
            setModel(dataModel);
            dataModel.setColumnIdentifiers(colNames);
            while (rs.next()) {
                Object[] rowData = new Object[colCount];
                for (int i = 1; i <= colCount; i++) {
                    if (i <= colCount) {
                        if (booleanList.contains(i - 1)) {
                            // A Long becomes true only when it equals 1, so 1 gives true while 0
                            // or 2 give false; values of other types are stored as returned.
                            if (rs.getObject(i) instanceof Long) {
                                rowData[i - 1] = ((Long) rs.getObject(i)== 1);
                            } else {
                                rowData[i - 1] = rs.getObject(i);
                            }
                        } else {
                            rowData[i - 1] = rs.getObject(i);
                        }
                    }
                }
                dataModel.addRow(rowData);
            }
            rs.close();
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * Needs a prior load and a row sorter on the table, since getRowSorter is used directly. The
     * copy has one row per visible row in sorted order: ten loaded rows filtered down to three
     * give a three-row model whose row 0 is the first row on screen.
     */
    public TableModel getFilteredModel() {
        // Starts with the right number of rows and no columns; each addColumn widens every row
        // before that column's cells are filled.
        DefaultTableModel model = new DefaultTableModel(getRowSorter().getViewRowCount(), 0);
        for (int column = 0; column < dataModel.getColumnCount(); column++) {
            model.addColumn(dataModel.getColumnName(column));
            for (int row = 0; row < getRowSorter().getViewRowCount(); row++) {
                // convertRowIndexToModel maps each view row back to its loaded row, so sorting and
                // filtering carry over into the copy.
                model.setValueAt(dataModel.getValueAt(convertRowIndexToModel(row), column), row, column);
            }
        }
        return model;
    }
}

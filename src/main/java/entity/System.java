package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The single row holding the database version, keyed by primarykey = true. The table name is
 * quoted because SYSTEM is reserved in MySQL 8.
 *
 * This class shadows java.lang.System inside package entity, so out and err are re-exported for
 * the unqualified System.out calls there; inside this class java.lang.System is written in full.
 */
@Entity
@Table(name = "`system`")
public class System implements Serializable {

    public static final java.io.PrintStream out = java.lang.System.out;
    public static final java.io.PrintStream err = java.lang.System.err;

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "primarykey", nullable = false)
    private Boolean primarykey;
    @Column(name = "Version", length = 45)
    private String version;

    public System() {
    }

    public System(Boolean primarykey) {
        this.primarykey = primarykey;
    }

    public Boolean getPrimarykey() {
        return primarykey;
    }

    public void setPrimarykey(Boolean primarykey) {
        this.primarykey = primarykey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (primarykey != null ? primarykey.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof System)) {
            return false;
        }
        System other = (System) object;
        if ((this.primarykey == null && other.primarykey != null) || (this.primarykey != null && !this.primarykey.equals(other.primarykey))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.System[ primarykey=" + primarykey + " ]";
    }
}

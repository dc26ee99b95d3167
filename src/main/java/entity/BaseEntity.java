/*
 * Base for persisted records that stamps audit fields from the logged-in user, relays bean
 * property-change events, builds validation messages, and offers rounding and null-to-zero
 * helpers. Subclasses supply the audit, print-count and key accessors. create() and update() write
 * through those setters, so whether a stamp fires an event depends on the subclass setter.
 * getSaveError() returns the "OK" text from msgNoError() when a record is valid, and
 * getSaveError(List) relies on that exact text to find the first failing detail row. Listeners
 * added through addUpdateListener react to every event fired through the shared changeSupport.
 */
package entity;

import common.LoginInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public abstract class BaseEntity {

    /**
     * Subclass setters fire through this object directly, so listeners added here see their
     * changes.
     */
    protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    protected boolean include = false;

    public abstract Integer getPrintCount();
    public abstract void setPrintCount(Integer printCount);
    
    public abstract Object getPrimarykey();

    public abstract String getSaveError();

    //create properties
    public abstract String getCreatedID();
    public abstract void setCreatedID(String createdID);
    public abstract Date getCreatedDate();
    public abstract void setCreatedDate(Date createdDate);

    //update properties
    public abstract String getUpdatedID();
    public abstract void setUpdatedID(String updatedID);
    public abstract Date getUpdatedDate();
    public abstract void setUpdatedDate(Date updatedDate);

    /**
     * Stamps the creator and the time only when a user is logged in. Otherwise the fields and
     * unique stay as they were, so unique remains null. Because it is final, every subclass stamps
     * the same way.
     */
    public final void create() {
        if (LoginInfo.getUser() != null) {
            this.setCreatedID(LoginInfo.getUser().getUserCode());
            this.setCreatedDate(new Date());

            unique = UUID.randomUUID().toString();
        }
    }

    /**
     * Works like create() for the update fields but leaves unique alone. It does nothing when no
     * user is logged in.
     */
    public void update() {
        if (LoginInfo.getUser() != null) {
            this.setUpdatedID(LoginInfo.getUser().getUserCode());
            this.setUpdatedDate(new Date());
        }
    }

    protected String unique = null;

    /**
     * Registers a listener that keeps the update fields current after any property change. The
     * user ID is stamped only for properties other than the two update fields, while the update
     * date is reset on every event, including an updatedDate event itself.
     */
    public void addUpdateListener() {
        addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                if (!pce.getPropertyName().equals("updatedDate")
                        && !pce.getPropertyName().equals("updatedID")
                        && LoginInfo.getUser() != null) {
                    setUpdatedID(LoginInfo.getUser().getUserCode());
                }
                setUpdatedDate(new Date());
            }
        });
    }

    /**
     * This exact text is the success sentinel: getSaveError(List) compares each row's result
     * against it.
     */
    public String msgNoError() {
        return "OK";
    }

    public String msgValueRequired(String field) {
        return "Value required for " + field;
    }
    public String msgValueCannotBeZero(String field) {
        return "Value for " + field + " cannot be zero";
    }
    public String msgValueCannotBeNegative(String field) {
        return "Value for " + field + " cannot be negative";
    }
    public String msgValueCannotBeLater(String firstDate, String secondDate) {
        return firstDate + " cannot be later than " + secondDate;
    }
    public String msgValueCannotBeMoreThan(String firstValue, String secondValue) {
        return firstValue + " cannot be more than " + secondValue;
    }

    public String msgStringMustBeAtLeast(String field, String numOfCharacters) {
        return field + " must be at least " + numOfCharacters + " characters long";
    }

    public String msgStringMustBeExactly(String field, String numOfCharacters) {
        return field + " must be exactly " + numOfCharacters + " characters long";
    }
    public String msgStringMustBeLessThan(String field, String numOfCharacters) {
        return field + " must be less than " + numOfCharacters + " characters long";
    }

    /**
     * Validates detail rows in order and stops at the first failure, numbering rows from 1. For
     * example, if the third element returns "Value required for Brand Name", the result is "Detail
     * row # 3: Value required for Brand Name". Every element must be a BaseEntity, or the cast
     * throws.
     */
    public String getSaveError(List list) {
        if (list.isEmpty()) {
            return "Record must have at least one detail.";
        }
        String noError = msgNoError();

        for (int i = 0; i < list.size(); i++) {
            BaseEntity entity = (BaseEntity) list.get(i);
            String val = entity.getSaveError();
            if (!val.equals(noError)) {
                return "Detail row # " + Integer.toString(i + 1) + ": " + val;
            }
        }
        return msgNoError();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(name, oldValue, newValue);
    }

    /**
     * Rounds half up to two decimals by scaling by 100 and applying Math.round. For example, 1.236
     * becomes 123.6, then 124, then 1.24. A null argument is returned as null.
     */
    public static Double round2(Double num) {
        if (num == null) {
            return null;
        }
        double result = num * 100;
        result = Math.round(result);
        result = result / 100;
        return result;
    }

    /**
     * Rounds toward positive infinity at the given scale: ceil(1.231, 2) is 1.24 and ceil(-1.239,
     * 2) is -1.23.
     */
    public static double ceil(double num, int places) {
        return BigDecimal.valueOf(num).setScale(places, RoundingMode.CEILING).doubleValue();
    }

    public boolean isInclude() {
        return include;
    }

    /**
     * Fires an "include" event, which also triggers any listener added by addUpdateListener.
     */
    public void setInclude(boolean include) {
        boolean oldInclude = this.include;
        this.include = include;
        changeSupport.firePropertyChange("include", oldInclude, include);
    }

    /**
     * Uses the same scaling as round2 but to five decimals, so 0.123456 becomes 12345.6, then
     * 12346, then 0.12346.
     */
    public static Double round5(Double num) {
        if (num == null) {
            return null;
        }
        double result = num * 100000;
        result = Math.round(result);
        result = result / 100000;
        return result;
    }

    /**
     * Null-to-zero helpers for arithmetic on nullable wrappers.
     */
    public static double get(Double amount) {
        return amount == null ? 0.00 : amount;
    }

    public static int get(Integer amount) {
        return amount == null ? 0 : amount;
    }
}

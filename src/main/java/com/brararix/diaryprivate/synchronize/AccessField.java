/*
 * Exposes creation and modification timestamps as strings and a deleted flag as an Integer, each
 * readable and writable.
 */
package com.brararix.diaryprivate.synchronize;

public interface AccessField {
    public String getCreateDateTime();
    public String getModifyDateTime();
    public Integer getDeleted();
    public void setCreateDateTime(String datetime);
    public void setModifyDateTime(String datetime);
    public void setDeleted(Integer deleted);
}

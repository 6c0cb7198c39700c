package com.cyvotia.app654206.net;

import com.cyvotia.app654206.cache.ResultCodes;

/**
 * Base for loader status objects; subclasses only differ in type, since both accessors are final
 * and cannot be overridden.
 */
public abstract class AbstractStatus implements Status {

    // initial status code before any download result is set
    protected int status = ResultCodes.FAIL;

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}

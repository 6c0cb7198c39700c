package com.cyvotia.app654206.net;

/**
 * Base for loader status objects; subclasses only differ in type, since both accessors are final
 * and cannot be overridden.
 */
public abstract class AbstractStatus implements Status {

    // initial status code before any download result is set
    protected int status = 268435456;

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}

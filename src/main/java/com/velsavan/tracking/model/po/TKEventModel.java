package com.velsavan.tracking.model.po;

import java.util.List;

/**
 * One event of the tracking config: its name and the providers that record it.
 */
public class TKEventModel {
    public String name;
    public List<TKEventRecorderModel> recorders;
    /** Sent by the SDK itself, once, when tracking starts. */
    public boolean auto;
    /** Sent once for each user id given to sendUserActEventsByUserId. */
    public boolean userAct;
}

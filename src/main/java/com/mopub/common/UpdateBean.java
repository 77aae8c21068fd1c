package com.mopub.common;

import java.io.Serializable;

/**
 * The app an update check names: version code, forced flag (1 = forced), name, package, icon URL
 * and description.
 */
public class UpdateBean implements Serializable {
    public int code;
    public int force;
    public String name;
    public String package_name;
    public String icon;
    public String des;
}

/*
 * Lazily created singleton whose getValue reads string settings from the static values map shared
 * by all callers, returning null while that map is unset.
 */
package com.ixtenix.talkingfriends.bradedex;

import java.util.Map;

public class ConfigStore {
    public static ConfigStore instance;
    public static Map values;

    public static ConfigStore getInstance() {
        if(instance == null) {
            instance = new ConfigStore();
        }

        return instance;
    }

    public String getValue(String key) {
        return values != null?(String)values.get(key):null;
    }
}

/*
 * Loads settings once from a remote endpoint and stores them through the inherited putBoolean,
 * putInt and putString. load sends a request to link 7 with user agent 7, and on success marks the
 * config as loaded, hands the reply to parseJson and then calls the optional listener. The reply
 * is JSON whose BOOL, INT and STRING fields each hold key|value pairs joined by ||. After a
 * success, later load calls skip the network and call the listener at once; an error or a failed
 * connection leaves loaded false, so the next call requests again.
 */
package com.fenvono.api.config;

import com.fenvono.api.curl.HTTPHelper;
import com.fenvono.api.curl.HTTPListener;
import com.fenvono.api.json.JSON;

public class LoadConfig extends BaseConfig {
    /* JSON:
    {
        "BOOL": "booleanKey1|true||booleanKey2|false",
        "INT": "intKey1|123||intKey2|321",
        "STRING": "stringKey1|test1||stringKey2|test2"
    }
    */
    
    private boolean loaded = false;
    
    private void parseJson(String val) {
        JSON json = new JSON(val);
        
        String result = json.getString("BOOL");
        if (!result.isEmpty()) {
            // Splitting on || first and then on a single | turns "intKey1|123||intKey2|321" into
            // the pairs intKey1/123 and intKey2/321.
            String[] array = result.split("\\|\\|");
            for (String str : array) {
                String[] tmp_arr = str.split("\\|");
                boolean val_b = false;
                // The check is for the substring, so "true" and also "untrue" give true, and any
                // other text gives false.
                if (tmp_arr[1].contains("true")) {
                    val_b = true;
                }
                this.putBoolean(tmp_arr[0], val_b);
            }
        }
        
        result = json.getString("INT");
        if (!result.isEmpty()) {
            String[] array = result.split("\\|\\|");
            for (String str : array) {
                String[] tmp_arr = str.split("\\|");
                // A value that is not a number, such as "abc", is skipped and that key is not
                // stored, while the remaining pairs are still read.
                try {
                    this.putInt(tmp_arr[0], Integer.valueOf(tmp_arr[1]));
                } catch (NumberFormatException e) {}
            }
        }
        
        result = json.getString("STRING");
        if (!result.isEmpty()) {
            String[] array = result.split("\\|\\|");
            for (String str : array) {
                String[] tmp_arr = str.split("\\|");
                this.putString(tmp_arr[0], tmp_arr[1]);
            }
        }
    }
    
    public void load(HTTPHelper httpHelper) {
        this.load(httpHelper, null);
    }
    
    public void load(final HTTPHelper httpHelper, final OnSuccessListener lst) {
        if (this.loaded) {
            if (lst != null) {
                lst.onSuccess();
            }
            return;
        }
        httpHelper.request(new HTTPListener() {
            @Override
            public void onSuccess(String value) {
                // loaded is set before parsing, so the config counts as loaded even if the reply
                // holds none of the three fields.
                loaded = true;
                parseJson(value);
                if (lst != null) {
                    lst.onSuccess();
                }
            }
            
            @Override
            public void onError(String value) {
                loaded = false;
            }
            
            @Override
            public void onInetConnectionFailed() {
                loaded = false;
            }
        }, httpHelper.getLink(7), null, httpHelper.getUa(7));
    }
    
    public interface OnSuccessListener {
        public void onSuccess();
    }
}

/*
 * Response body for an app-level token, with the access token, its lifetime and its type.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.UserCenter;

import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;

public class AppTokenResultBean extends HaierBaseResultBean {

        public String access_token;
        /**
         * Lifetime of access_token as an int, left at 0 when the response omits it.
         */
        public int expires_in;
        public String token_type;
    
}

/*
 * Result bean holding an array of StatusBean, each of which pairs a name with an AttrBean array.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;

public class PostAttrsResultBean extends HaierBaseResultBean {


    public StatusBean[] list;

    public class StatusBean{
        public AttrBean[] stutus;
        public String name;
    }

}

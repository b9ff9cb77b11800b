/*
 * Reuses AboutUsActivity's screen and request, passing the shipping title and URL from Constants.
 */
package com.sh.shoe.activity;

import com.sh.shoe.util.Constants;

/**
 * 货运标准：与关于我们相同的页面，标题和接口不同
 */
public class ShippingActivity extends AboutUsActivity {

    public ShippingActivity() {
        super(Constants.Constant.SHIPPING, Constants.url.SHIPPING);
    }
}

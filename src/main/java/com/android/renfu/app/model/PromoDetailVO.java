package com.android.renfu.app.model;

/**
 * 进店活动明细（本地表 T_PROMO_DETAIL_INFO）。只有 IPromoDetailDAO 的声明用到这个类型，没有代码读写它的字段。
 */
public class PromoDetailVO {
}

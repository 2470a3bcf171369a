package com.android.renfu.app.model;

/**
 * 进店活动产品。只有 IPromoProductDAO 的声明用到这个类型，没有代码读写它的字段。
 */
public class PromoProductVO {
}

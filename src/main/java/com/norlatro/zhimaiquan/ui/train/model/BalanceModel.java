/*
 * Serializable wrapper that holds a single MyPriceModel under the name myPrize, which is null
 * until setMyPrize is called.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import com.norlatro.zhimaiquan.model.MyPriceModel;

import java.io.Serializable;

public class BalanceModel implements Serializable {
     private MyPriceModel myPrize;

     public MyPriceModel getMyPrize() {
          return myPrize;
     }

     public void setMyPrize(MyPriceModel myPrize) {
          this.myPrize = myPrize;
     }
}

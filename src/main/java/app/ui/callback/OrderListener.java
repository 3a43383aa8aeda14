/*
 * Listener that receives Zb_CreateOrderData when an order is created or fails.
 */
package app.ui.callback;

import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData;

public interface OrderListener {
  void onOrderCreated(Zb_CreateOrderData orderData);

  void onOrderFailed(Zb_CreateOrderData orderData);
}

/*
 * Callback that receives an int count and a product id.
 */
package bc.com.light3d.listener;

public interface IDiyProductInfoListener {

    public void onDiyProductInfo(int diyC,String productId);
}

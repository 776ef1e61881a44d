/*
 * Shows the member products in a TileGridView; the list is filled by one getAllProduct request
 * started in onCreateView. A click runs order, which first goes through LoginManager.checkLogin
 * and only after a successful login asks for an order with the user's uuid and the product id. The
 * order reply is put in the MyApplication cache under "NewOrderEntry" before MVSubscribeActivity
 * starts, so it is already there when that screen opens.
 */
package tv.pelbevex.migu.newappui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.activities.MVSubscribeActivity;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.NewOrderEntry;
import tv.pelbevex.migu.webservice.entry.ProductEntry;

/**
 * The member products with their prices; choosing one makes an order for the signed-in user and
 * opens its payment page.
 */
public class MemberFragment extends Fragment {
    /**
     * Appended to when the product reply arrives, never replaced; the grid's Tiles read it
     * directly.
     */
    private final List<ProductEntry.Product> products = new ArrayList<ProductEntry.Product>();
    private TileGridView grid;

    /**
     * The name is not used; each call returns a fresh fragment with no arguments.
     */
    public static MemberFragment newInstance(String name) {
        return new MemberFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        grid = new TileGridView(getActivity(), 3, 500, 240, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return products.size();
            }

            @Override
            public String getTitle(int position) {
                ProductEntry.Product product = products.get(position);
                // Name, two spaces, price and the yuan sign: NAME "VIP" with PRICE 15 gives "VIP
                // 15元".
                return product.NAME + "  " + product.PRICE + "元";
            }

            @Override
            public String getImageUrl(int position) {
                return products.get(position).PICTURE_URL;
            }

            @Override
            public void onClick(int position) {
                order(products.get(position));
            }
        });
        ApiConnector.getAllProduct(getActivity(), new ApiConnector.ResponseListener<ProductEntry>() {
            @Override
            public void onSuccess(ProductEntry entry) {
                // A reply with no datas leaves the grid empty and shows no message.
                if (getActivity() == null || entry.datas == null) {
                    return;
                }
                products.addAll(entry.datas);
                grid.adapter.refresh();
            }

            @Override
            public void onFailed(String reason) {
                if (getActivity() != null) {
                    Utils.showMessage(getActivity(), R.string.get_server_data_fail, true);
                }
            }
        });
        return grid;
    }

    private void order(final ProductEntry.Product product) {
        LoginManager.getInstance().checkLogin(getActivity(), new LoginManager.LoginCallback() {
            @Override
            public void onResult(boolean success) {
                // A declined or failed login, or a detached fragment, ends here with no order.
                if (!success || getActivity() == null) {
                    return;
                }
                ApiConnector.getOrder(getActivity(), LoginManager.getInstance().getUuid(), product.PRODUCT_ID, 1,
                        new ApiConnector.ResponseListener<NewOrderEntry>() {
                    @Override
                    public void onSuccess(NewOrderEntry entry) {
                        MyApplication.putCache("NewOrderEntry", entry);
                        startActivity(new Intent(getActivity(), MVSubscribeActivity.class));
                    }

                    @Override
                    public void onFailed(String reason) {
                        // The server's reason is shown when given; otherwise a fixed "cannot order
                        // now, try later" text is shown.
                        Utils.showMessage(getActivity(), reason == null ? "暂时无法下单，请稍后再试！" : reason, true);
                    }
                });
            }
        });
    }
}

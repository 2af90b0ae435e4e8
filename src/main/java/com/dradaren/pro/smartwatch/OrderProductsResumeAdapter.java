/*
 * Fills each row of the order summary list with a product's image, name, quantity and line total.
 * The line total is the quantity times the product's price for the given currency, shown after
 * that currency string. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.dradaren.pro.smartwatch;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.util.Typefaces;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderProductsResumeAdapter extends ArrayAdapter<OrderProduct> {

	private LayoutInflater inflater;
	private Typeface helveticaThin;
	/**
	 * The constructor always overwrites this default with the value passed in, which is also the
	 * key used to look up prices.
	 */
	private String currency = "$";

	public OrderProductsResumeAdapter(Context context, int resource, List<OrderProduct> objects, String currency) {
		super(context, resource, objects);

		inflater = LayoutInflater.from(context);
		helveticaThin = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueThin.otf");

		this.currency = currency;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// The row layout is inflated directly; the resource given to the constructor is only
			// passed to ArrayAdapter.
			convertView = inflater.inflate(R.layout.resume_product_row, parent, false);
			holder = new ViewHolder();
			holder.imgProduct = (ImageView) convertView.findViewById(R.id.preorder_payment_row_img);
			holder.txtProduct = (TextView) convertView.findViewById(R.id.preorder_payment_row_txtProduct);
			holder.txtQuantity = (TextView) convertView.findViewById(R.id.preorder_payment_row_txtQuantity);
			holder.txtPrice = (TextView) convertView.findViewById(R.id.preorder_payment_row_txtPrice);
			convertView.setTag(holder);

			// Fonts are set only when a row is first inflated, because recycled rows keep them.
			holder.txtProduct.setTypeface(helveticaThin);
			holder.txtQuantity.setTypeface(helveticaThin);
			holder.txtPrice.setTypeface(helveticaThin);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderProduct product = getItem(position);

		String url = product.getCompleteImageUrl();
		// ImageLoader loads the image for this row's ImageView, so a recycled row shows the new
		// product's image.
		ImageLoader.getInstance().displayImage(url, holder.imgProduct);
		holder.txtProduct.setText(product.getName());
		holder.txtQuantity.setText(String.format("x%d", product.getQuantity()));
		// The line total uses two decimals in the default locale: quantity 2 at 149.5 with "$"
		// shows "$ 299.00". A missing price gives 0.00.
		holder.txtPrice.setText(String.format("%s %.2f", currency, product.getQuantity()
				* product.getPriceForCurrency(currency)));

		return convertView;
	}

	private class ViewHolder {
		private ImageView imgProduct;
		private TextView txtProduct;
		private TextView txtQuantity;
		private TextView txtPrice;
	}

}

/*
 * Shows the checkout step of an order: it lists the ordered products with their total, collects
 * card details and sends them to Stripe for a payment token. The host activity supplies the shared
 * OrderData through OrderDatasource and is told of progress through OrderListener. The checkout
 * button builds and checks a Card, asks the user to confirm, then requests the token. On success
 * the token and the notify-updates choice are stored in OrderData before the listener is told to
 * move on. The product list and total are refreshed on every resume.
 */
package com.dradaren.pro.smartwatch;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradaren.pro.R;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.logic.service.errorHandlers.CardExceptionErrorHandler;
import com.dradaren.pro.smartwatch.model.OrderData;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.exception.AuthenticationException;
import com.stripe.exception.CardException;

import java.util.List;

public class OrderPaymentFragment extends GLBaseFragment {

	private final static String TAG = "PreorderPaymentFragment";

	/**
	 * Set only when the host activity implements OrderListener; it is read without null checks, so
	 * the host must implement it.
	 */
	private OrderListener orderListener;
	/**
	 * Set only when the host activity implements OrderDatasource; it supplies the OrderData read
	 * and written across this fragment, so the host must implement it too.
	 */
	private OrderDatasource orderDatasource;
	private TextView txtFuturePayment;
	private TextView txtNoStore;
	private TextView txtItemsTitle;
	private TextView txtTotalTitle;
	private TextView txtTotalPrice;
	private TextView txtCreditCard;
	private EditText editCreditCardNumber;
	private EditText editCreditCardMonth;
	private EditText editCreditCardYear;
	private EditText editCreditCardCVC;
	private EditText editCreditCardName;
	private TextView txtNotifyUpdates;
	private TextView txtAcceptTerms;
	private Button btnPreOrder;
	private ToggleButton toggleNotifyUpdates;
	private ListView itemsList;
	/**
	 * Rebuilt on every checkout tap by isValidCreditCard and later read by the error messages and
	 * by the token request.
	 */
	private Card card;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OrderListener) {
			orderListener = (OrderListener) activity;
		}
		if (activity instanceof OrderDatasource) {
			orderDatasource = (OrderDatasource) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_payment_fragment, container, false);
		// Must run first, because the event, font and watcher setup that follows all use the views
		// found here.
		recoverComponents(view);
		setEvents();
		setFonts();
		configureCreditCardEditText();

		return view;
	}

	private void recoverComponents(View view) {
		txtFuturePayment = (TextView) view.findViewById(R.id.preorder_payment_txtFuturePayment);
		txtNoStore = (TextView) view.findViewById(R.id.preorder_payment_txtNoStore);
		txtItemsTitle = (TextView) view.findViewById(R.id.preorder_payment_txtItemsTitle);
		itemsList = (ListView) view.findViewById(R.id.preorder_payment_itemsList);
		txtTotalTitle = (TextView) view.findViewById(R.id.preorder_payment_txtTotalTitle);
		txtTotalPrice = (TextView) view.findViewById(R.id.preorder_payment_txtTotalPrice);
		txtCreditCard = (TextView) view.findViewById(R.id.preorder_payment_txtCreditCardTitle);

		editCreditCardNumber = (EditText) view.findViewById(R.id.preorder_payment_editCreditCardNumber);
		editCreditCardMonth = (EditText) view.findViewById(R.id.preorder_payment_editCreditCardMonth);
		editCreditCardYear = (EditText) view.findViewById(R.id.preorder_payment_editCreditCardYear);
		editCreditCardCVC = (EditText) view.findViewById(R.id.preorder_payment_editCreditCardCVV);
		editCreditCardName = (EditText) view.findViewById(R.id.preorder_payment_editCreditCardName);

		txtNotifyUpdates = (TextView) view.findViewById(R.id.preorder_payment_txtNotifyUpdates);
		toggleNotifyUpdates = (ToggleButton) view.findViewById(R.id.preorder_payment_toggleNotifyUpdates);

		txtAcceptTerms = (TextView) view.findViewById(R.id.preorder_payment_txtAcceptTerms);

		btnPreOrder = (Button) view.findViewById(R.id.preorder_payment_btnPreOrder);
	}

	private void setEvents() {
		btnPreOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// isValidCreditCard also rebuilds card, so the checks in the else branch below
				// read the values just entered.
				if (isValidCreditCard()) {
					// pedir confirmacion para realizar el cargo e ir al
					// siguiente paso si se confirma
					askForPayAndContinueIfConfirmed();

				} else {
					// The checks run in order and only the first failing one sets the message: a
					// bad number is reported even if the month is also bad.
					String errorMessage = "";
					if (!card.validateNumber()) {
						errorMessage = getString(R.string.PREORDER_CREDIT_CARD_NUMBER_INVALID);
					} else if (!card.validateExpMonth()) {
						errorMessage = getString(R.string.PREORDER_CREDIT_CARD_EXPIRATION_MONTH_INVALID);
					} else if (!card.validateExpYear()) {
						errorMessage = getString(R.string.PREORDER_CREDIT_CARD_EXPIRATION_YEAR_INVALID);
					} else if (!card.validateCVC() || card.getCVC() == null || card.getCVC().equals("")) {
						errorMessage = getString(R.string.PREORDER_CREDIT_CARD_CVV_INVALID);
					} else if (card.getName() == null || card.getName().equals("")) {
						errorMessage = getString(R.string.PREORDER_CREDIT_CARD_NAME_INVALID);
					}

					Util.showPopup(getActivity(), getString(R.string.PREORDER_CHECKOUT), errorMessage, null);

				}

			}
		});

		txtAcceptTerms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the terms is left to the host activity.
				orderListener.userWantsToReadTos();
			}
		});

	}

	/**
	 * Builds card from the five fields and returns true only if Stripe's checks pass and both the
	 * CVC and the name are non-empty.
	 */
	private boolean isValidCreditCard() {
		String number = "";
		int expMonth = 0;
		int expYear = 0;
		String cvc = "";
		String name = "";
		// The fields are read in order, so a parse failure skips everything after it. If the month
		// is "ab", expMonth stays 0 and year, name and CVC stay 0 or "", even if they were typed;
		// the card then fails validation.
		try {
			number = editCreditCardNumber.getText().toString();
			String expMonthText = editCreditCardMonth.getText().toString();
			expMonth = Integer.parseInt(expMonthText);
			String expYearText = editCreditCardYear.getText().toString();
			expYear = Integer.parseInt(expYearText);
			name = editCreditCardName.getText().toString();
			cvc = editCreditCardCVC.getText().toString();
		} catch (Exception e) {
			Log.e(TAG, "Error parsing info", e);
		}

		// The Card is built even after a parse error, so card is never null once this method has
		// run.
		card = new Card(number, expMonth, expYear, cvc);
		card.setName(name);
		return card.validateCard() && !cvc.equals("") && !name.equals("");
	}

	/**
	 * The charge only goes ahead from the dialog's OK button; cancelling leaves the form as it is.
	 */
	private void askForPayAndContinueIfConfirmed() {
		AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(R.string.PREORDER_CHECKOUT,
				R.string.PREORDER_CONFIRM_CHECKOUT_MESSAGE, new AlertDialogFragment.OptionListener() {
					@Override
					public void okPressed() {
						requestStripeToken();
					}

					@Override
					public void cancelPressed() {
						// do nothing
					}
				});
		alertDialogFragment.show(getFragmentManager(), null);
	}

	private void requestStripeToken() {

		// Marks the wait as started; both token callbacks call userHasPaymentToken to end it.
		orderListener.userWaitingForPaymentToken();

		try {
			// The Stripe key depends on the country chosen for the order.
			String stripeApiKey = orderDatasource.getOrderData().getCountry().getStripeKey();
			Stripe stripe = new Stripe(stripeApiKey);
			stripe.createToken(card, new TokenCallback() {
				@Override
				public void onSuccess(Token token) {
					String tokenId = token.getId();

					// The token and the notify choice go into the shared OrderData before the
					// listener is told the data is complete, so the next step can read them.
					OrderData orderData = orderDatasource.getOrderData();
					orderData.setPaymentToken(tokenId);
					orderData.setNotifyUpdates(toggleNotifyUpdates.isChecked());

					orderListener.userHasPaymentToken();

					orderListener.userFilledCorrectPaymentData();
				}

				@Override
				public void onError(Exception error) {

					// Ends the wait before any error dialog is shown.
					orderListener.userHasPaymentToken();

					Log.e(TAG, "There has been some error requesting stripe token", error);

					// Si el error es de algun dato incorrecto, mostramos el
					// mensaje que da Stripe
					if (error instanceof CardException) {
						CardException cardException = (CardException) error;
						// Card errors show Stripe's own message, taken from the exception by
						// CardExceptionErrorHandler, in a dialog with no cancel button.
						CardExceptionErrorHandler errorHandler = new CardExceptionErrorHandler(cardException);
						String errorMessage = errorHandler.getErrorMessage();
						AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
								getString(R.string.PREORDER_CHECKOUT), errorMessage);
						alertDialogFragment.setShowCancelButton(false);
						alertDialogFragment.show(getFragmentManager(), null);
					} else {
						showGenericStripeError();
					}
				}

			});
		} catch (AuthenticationException e) {
			showGenericStripeError();
			Log.e(TAG, "There has been some authentication error with stripe", e);
		}

	}

	/**
	 * Single-button dialog used for every Stripe failure that is not a card error.
	 */
	private void showGenericStripeError() {
		AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(getString(R.string.UTILS_ERROR),
				getString(R.string.PREORDER_PAYMENT_ERROR_MESSAGE));
		alertDialogFragment.setShowCancelButton(false);
		alertDialogFragment.show(getFragmentManager(), null);
	}

	private void setFonts() {
		Typeface nimbus = Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf");
		txtItemsTitle.setTypeface(nimbus);
		txtCreditCard.setTypeface(nimbus);
		Typeface helveticaLight = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf");
		txtTotalPrice.setTypeface(helveticaLight);
		txtTotalTitle.setTypeface(helveticaLight);
		txtFuturePayment.setTypeface(helveticaLight);
		txtNoStore.setTypeface(helveticaLight);

		editCreditCardNumber.setTypeface(helveticaLight);
		editCreditCardMonth.setTypeface(helveticaLight);
		editCreditCardYear.setTypeface(helveticaLight);
		editCreditCardCVC.setTypeface(helveticaLight);
		editCreditCardName.setTypeface(helveticaLight);

		txtNotifyUpdates.setTypeface(helveticaLight);
		txtAcceptTerms.setTypeface(helveticaLight);
		// The terms text is a string resource with HTML markup, so it is rendered with
		// Html.fromHtml.
		txtAcceptTerms.setText(Html.fromHtml(getString(R.string.PREORDER_ACCEPT_TERMS_MESSAGE)));
		btnPreOrder.setTypeface(helveticaLight);
	}

	private void configureCreditCardEditText() {
		// The phone input class gives a numeric keypad while keeping the field a plain EditText.
		editCreditCardNumber.setRawInputType(InputType.TYPE_CLASS_PHONE);
		editCreditCardNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// On each change the checker decides whether the number is in the expected format;
				// if not, its corrected version replaces the text.
				CreditCardFormatChecker checker = new CreditCardFormatChecker(s.toString());
				if (!checker.isCorrectFormat()) {
					String correctedCreditCard = checker.getCorrectedCreditCard();
					// setText calls this watcher again with the corrected text, and that text is
					// left as it is once the checker accepts it.
					editCreditCardNumber.setText(correctedCreditCard);
					// Moves the cursor to the end, since replacing the text would otherwise move
					// it away from where the user is typing.
					editCreditCardNumber.setSelection(correctedCreditCard.length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so product or total changes made in other steps show up when the
		// user comes back.
		showDevicesData();
	}

	private void showDevicesData() {

		OrderData orderData = orderDatasource.getOrderData();
		List<OrderProduct> products = orderData.getProducts();

		// The country's currency symbol is passed to the adapter, which uses it both for display
		// and for looking up prices.
		String currencySymbol = orderData.getCountry().getCurrencySymbol();
		OrderProductsResumeAdapter itemsAdapter = new OrderProductsResumeAdapter(getActivity(),
				R.layout.resume_product_row, products, currencySymbol);

		itemsList.setAdapter(itemsAdapter);

		// Height is fixed to hold every row, so the list does not scroll on its own: 3 products
		// with a 60 px row and a 1 px divider give 3*60 + 3*1 = 183 px.
		itemsList.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.row_height)
				* products.size() + getResources().getDimensionPixelSize(R.dimen.row_divider_height)
				* products.size();

		String totalPriceFormatted = orderData.getTotalPriceFormatted();
		txtTotalPrice.setText(totalPriceFormatted);
	}
}

/*
 * Runs the manual card-entry payment screen described by a server-supplied Screen: the fieldset of
 * its first section configures the card number, expiry and CVV inputs, their validators and the
 * pay button. Tapping pay or the keyboard's go action validates the form, then posts a checkout
 * request. On success, the checkout response's public key encrypts the card details, which are
 * posted as a manual-entry request. The final result or any error is posted as a
 * CompleteTransactionEvent on the shared bus, and errors are marked FAILED. onCreate must read the
 * screen data before onCreateView, which wires views, validators and the card-icon updater in a
 * fixed order.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;
import com.fenvevo.android.logging.Log;
import com.fenvevo.base.common.util.TimeUtils;
import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.controllers.PaymentController;
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler;
import com.fenvevo.merchant.reader.events.CompleteTransactionEvent;
import com.fenvevo.merchant.reader.events.SendCheckoutRequestEvent;
import com.fenvevo.merchant.reader.events.SendManualEntryRequestEvent;
import com.fenvevo.merchant.reader.helpers.ProgressDialogHelper;
import com.fenvevo.merchant.reader.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.reader.models.CheckoutResponseData;
import com.fenvevo.merchant.reader.models.OrderModel;
import com.fenvevo.merchant.reader.models.TransactionStatus;
import com.fenvevo.merchant.reader.network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.reader.network.rpcEvents.rpcEventCheckout;
import com.fenvevo.merchant.reader.serverdriven.model.Accessory;
import com.fenvevo.merchant.reader.serverdriven.model.ButtonData;
import com.fenvevo.merchant.reader.serverdriven.model.Directive;
import com.fenvevo.merchant.reader.serverdriven.model.Field;
import com.fenvevo.merchant.reader.serverdriven.model.FieldSet;
import com.fenvevo.merchant.reader.serverdriven.model.Screen;
import com.fenvevo.merchant.reader.serverdriven.model.Section;
import com.fenvevo.merchant.reader.ui.CardIconUpdater;
import com.fenvevo.merchant.reader.util.KeyboardUtils;
import com.fenvevo.merchant.reader.util.RSAUtils;
import com.fenvevo.merchant.reader.util.StringUtils;
import com.fenvevo.merchant.reader.util.Utils;
import com.fenvevo.merchant.reader.validators.CardNumberTextWatcher;
import com.fenvevo.merchant.reader.validators.ExpiryValidator;
import com.fenvevo.merchant.reader.validators.FieldValidator;
import com.fenvevo.merchant.reader.validators.Validator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualEntryFragment extends CardReaderPaymentFragment {

    private static final String SCREEN_DATA_ARG = "SCREEN_DATA_ARG";
    private static final String REF_PAY_BUTTON = "pay_button";

    @State
    public Screen mScreenData;

    private Button mPayButton;
    private EditText mCardNumberField;
    private EditText mExpireMonthField;
    private EditText mExpireYearField;
    private EditText mCvvField;
    private ButtonData mPayButtonData;
    private CardIconUpdater mCardIconUpdater;
    private List<Accessory> mAccessories;
    private ExpiryValidator mExpiryValidator;
    private FieldSet mFieldSet;
    /**
     * Keyed by input field and filled by populateField, one FieldValidator per fieldset entry;
     * isFormValid, validate and the ExpiryValidator all read it.
     */
    private Map<EditText, Validator> mValidators;

    @Inject
    public PaymentController mPaymentController;

    public static Fragment newInstance(Screen screen) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SCREEN_DATA_ARG, screen);

        Fragment fragment = new ManualEntryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection precedes super.onAttach so that injected fields, including those set through
        // the base class's injector, are ready before later lifecycle callbacks.
        DaggerHandler.INSTANCE.getReaderComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateSaver.restoreInstanceState(this, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments override the state restored just above whenever they exist. The lines
            // below assume mScreenData is non-null and that its first section is a Section holding
            // a fieldset with a NUMBER field.
            mScreenData = (Screen) bundle.getSerializable(SCREEN_DATA_ARG);
        }
        mFieldSet = ((Section) mScreenData.getSections().get(0)).getFieldset();
        mPayButtonData = mScreenData.getButton(REF_PAY_BUTTON);
        // This must be set here, before onCreateView, because findComponents hands it to
        // CardIconUpdater.
        mAccessories = mFieldSet.getField(FieldSet.DisplayType.NUMBER).getAccessories();
        mValidators = new HashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sumup_fragment_manual_entry, container, false);
        // Order matters: findComponents sets the views and mCardIconUpdater used by the next three
        // calls. addBasicValidation fills mValidators before populateComponents and
        // applyValidationSupport read it.
        findComponents(view);
        addBasicValidation(view);
        populateComponents();
        applyValidationSupport();
        mPaymentController.setDefaultApi(Directive.Api.TXGW_MANUAL_ENTRY);

        KeyboardUtils.showKeyboard(mCardNumberField);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        StateSaver.saveInstanceState(this, outState);
    }

    @Override
    public String getTitle() {
        // Returns null while no screen data is set, rather than throwing.
        return mScreenData != null ? mScreenData.getTitle() : null;
    }

    private void populateComponents() {
        // Without a pay button, none of the listeners below are attached, including the
        // card-number watcher that updates the brand icon.
        if (mPayButtonData == null) {
            mPayButton.setVisibility(View.GONE);
        } else {
            mPayButton.setText(mPayButtonData.getName());
            mPayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validateAndCheckout();
                }
            });
            // Only CVV edits re-check the form on every change; the other fields re-check when
            // they lose focus, in populateField.
            mCvvField.addTextChangedListener(new Utils.AfterTextChangedOnlyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    applyValidationSupport();
                }
            });
            mCvvField.setImeActionLabel(mPayButtonData.getName(), EditorInfo.IME_ACTION_GO);
            mCvvField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Accepts the go action or an Enter key release, so a hardware Enter triggers
                    // checkout once rather than on both press and release; returning true consumes
                    // the event.
                    if (actionId == EditorInfo.IME_ACTION_GO ||
                            (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                                    event.getAction() == KeyEvent.ACTION_UP)) {
                        validateAndCheckout();
                        return true;
                    }
                    return false;
                }
            });
            mCardNumberField.addTextChangedListener(new CardNumberTextWatcher(mCardNumberField, mCardIconUpdater));
        }
    }

    /**
     * Builds the plaintext that sendManualEntryRequest encrypts: the PAN with whitespace removed,
     * an expiry built by TimeUtils from year and month, and the CVV under csc. On a JSONException
     * it posts a failed transaction and returns the object built so far.
     */
    private JSONObject createCardDetails(String pan, String expireYearField, String expiryMonth, String cvv) {
        JSONObject json = new JSONObject();
        try {
            json.put("pan", StringUtils.removeWhiteSpaces(pan));
            json.put("expiry_date", TimeUtils.getExpirationDate(expireYearField, expiryMonth));
            json.put("csc", cvv);
        } catch (JSONException e) {
            Log.e("Exception during pan card_detail creation", e);
            failTransaction();
        }
        return json;
    }

    private Map<String, FieldLayoutEntry> getFieldMapping(View view) {
        // Keys are DisplayType names, matching the fieldset's keys. The expiry year has no title
        // view, so populateField skips its title. Every fieldset key must be one of these four,
        // because populateField dereferences the entry.
        HashMap<String, FieldLayoutEntry> mapping = new HashMap<>();
        mapping.put(FieldSet.DisplayType.NUMBER.toString(), new FieldLayoutEntry((TextView) view.findViewById(R.id.card_number_title), mCardNumberField));
        mapping.put(FieldSet.DisplayType.EXPIRATION_MONTH.toString(), new FieldLayoutEntry((TextView) view.findViewById(R.id.card_expire_title), mExpireMonthField));
        mapping.put(FieldSet.DisplayType.EXPIRATION_YEAR.toString(), new FieldLayoutEntry(null, mExpireYearField));
        mapping.put(FieldSet.DisplayType.CVV.toString(), new FieldLayoutEntry((TextView) view.findViewById(R.id.card_cvv_title), mCvvField));
        return mapping;
    }

    private boolean isFormValid() {
        // Stops at the first validator whose isValid is false; an empty map counts as valid.
        for (Validator validator : mValidators.values()) {
            if (!validator.isValid()) {
                return false;
            }
        }
        return true;
    }

    private void populateField(Field fieldModel, FieldLayoutEntry entry) {
        final EditText field = entry.getField();

        if (entry.getTitle() != null) {
            entry.getTitle().setText(fieldModel.getTitle());
        }

        if (!TextUtils.isEmpty(fieldModel.getPlaceholderText())) {
            field.setHint(fieldModel.getPlaceholderText());
        }
        if (fieldModel.isMasked()) {
            field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // A second call for the same field replaces its stored validator, so each input keeps
        // exactly one.
        FieldValidator validator = new FieldValidator(field, fieldModel.getValidation());
        mValidators.put(field, validator);

        // When the field loses focus, it validates itself and the pay button's enabled state is
        // refreshed.
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mValidators.get(field).validate();
                    applyValidationSupport();
                }
            }
        });
    }

    private void applyValidationSupport() {
        // Does nothing if the screen has no pay button, matching populateComponents, which hides
        // it.
        final ButtonData button = mScreenData.getButton(REF_PAY_BUTTON);
        if (button != null && button.isApplyValidation()) {
            mPayButton.setEnabled(isFormValid());
        }
    }

    private boolean validate() {
        boolean allValid = true;
        // Calls validate() on every field without stopping at the first failure; the result is
        // false if any field failed.
        for (EditText field: mValidators.keySet()) {
            boolean isFieldValid = mValidators.get(field).validate();
            if (!isFieldValid) {
                allValid = false;
            }
        }
        return allValid;
    }

    private void validateAndCheckout() {
        // The && short-circuits, so per-field validation is skipped when the expiry check fails.
        // The processing dialog goes to CheckoutResponseHandler, whose success starts the second
        // request.
        if (mExpiryValidator.validate() && validate()) {
            ReaderModuleCoreState.getBus().post(
                    new SendCheckoutRequestEvent(Directive.SEND_TXGW_CHECKOUT,
                        new CheckoutResponseHandler(ProgressDialogHelper.getProcessingDialog(getActivity())), null));
            KeyboardUtils.hideKeyboard(getActivity());
        }
    }

    private Directive getManualEntryDirective() {
        // Returns null when there is no pay button or it has no directive; the manual-entry event
        // is then posted with a null directive.
        if (mPayButtonData != null && mPayButtonData.getDirective() != null) {
            return mPayButtonData.getDirective();
        }
        return null;
    }

    private void failTransaction() {
        // Uses the transaction id currently held in OrderModel, which ManualEntryResponseHandler
        // updates on success.
        ReaderModuleCoreState.getBus().post(new CompleteTransactionEvent(OrderModel.Instance().getTransactionId(), TransactionStatus.FAILED));
    }

    /**
     * This is the second step of checkout, called by CheckoutResponseHandler. It reads the fields
     * as they are now, encrypts the JSON with the RSA key built from the response's public key,
     * Base64-encodes the result, and posts it with the checkout data and the handler for the final
     * result.
     */
    public void sendManualEntryRequest(CheckoutResponseData data,
                                       final RpcEventProgressHelper.RpcEventHandler responseHandler) {
        JSONObject cardDetails = createCardDetails(mCardNumberField.getText().toString(),
                mExpireYearField.getText().toString(), mExpireMonthField.getText().toString(), mCvvField.getText().toString());
        String jsonParams = RSAUtils.encryptAndBase64(RSAUtils.getKey(data.getPublicKey()), cardDetails.toString());
        Directive directive = getManualEntryDirective();

        ReaderModuleCoreState.getBus().post(new SendManualEntryRequestEvent(jsonParams, data, directive, responseHandler));
    }

    private void findComponents(View view) {
        mCardNumberField = view.findViewById(R.id.card_number_field);
        mExpireMonthField = view.findViewById(R.id.expire_month_field);
        mExpireYearField = view.findViewById(R.id.expire_year_field);
        mCvvField = view.findViewById(R.id.card_cvv_field);
        mPayButton = view.findViewById(R.id.pay_button);

        ImageView imageview = view.findViewById(R.id.card_icon);
        // This needs mAccessories from onCreate; the constructor shows the default accessory's
        // icon immediately.
        mCardIconUpdater = new CardIconUpdater(getActivity(), imageview, mAccessories);
    }

    private void addBasicValidation(View view) {

        final Map<String, FieldLayoutEntry> fieldMapping = getFieldMapping(view);

        // ExpiryValidator below reuses the month and year validators created in this loop, so the
        // loop must run first.
        for (Map.Entry<String, Field> entry: mFieldSet.getFields().entrySet()) {
            populateField(entry.getValue(), fieldMapping.get(entry.getKey()));
        }

        String expiredCardMessage = getString(R.string.sumup_l10n_err_card_payment_expired);
        mExpiryValidator = new ExpiryValidator(mValidators.get(mExpireMonthField), mExpireMonthField,
                mValidators.get(mExpireYearField), mExpireYearField,
                expiredCardMessage);
    }

    /**
     * Pairs an input with its optional title label for populateField.
     */
    public class FieldLayoutEntry {
        private final TextView mTitle;
        private final EditText mField;

        private FieldLayoutEntry(@Nullable TextView title, EditText field) {
            mTitle = title;
            mField = field;
        }

        private EditText getField() {
            return mField;
        }

        private TextView getTitle() {
            return mTitle;
        }

    }

    /**
     * Handles the manual-entry response by storing a non-empty transaction id in OrderModel, then
     * posting the completion event with the response's status and result text; an error posts
     * FAILED instead.
     */
    public class ManualEntryResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventCheckout> {

        public ManualEntryResponseHandler(Dialog processingDialog) {
            super(processingDialog);
        }

        @Override
        public void onSuccess(rpcEventCheckout event) {
            if (!TextUtils.isEmpty(event.getTxId())) {
                OrderModel.Instance().setTransactionId(event.getTxId());
            }
            ReaderModuleCoreState.getBus().post(new CompleteTransactionEvent(event.getTxId(), event.getTransactionStatus(), event.getResultString()));
        }

        @Override
        public void onError(rpcEvent event) {
            failTransaction();
        }
    }

    /**
     * Handles the checkout response by starting the encrypted manual-entry request with a new
     * processing dialog; a checkout error fails the transaction.
     */
    public class CheckoutResponseHandler extends RpcEventProgressHelper.ResponseProgressHandler<rpcEventCheckout> {

        private CheckoutResponseHandler(Dialog dialog) {
                super(dialog);
            }

        @Override
        public void onError(rpcEvent event) {
            failTransaction();
        }

        @Override
        public void onSuccess(rpcEventCheckout event) {
            sendManualEntryRequest(event.getCheckoutResponseData(), new ManualEntryResponseHandler(ProgressDialogHelper.getProcessingDialog(getActivity())));
        }
    }

}

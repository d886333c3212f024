/*
 * Collects a new account's name, email and password, checks them in a fixed order, and submits
 * them to the login manager's sign-up call along with an email template. The agreement text from
 * the layout becomes a tappable link; the language setting decides which part is highlighted and
 * which page it opens. On success the activity passes the email to the next screen and finishes.
 * If sign-up fails with a message saying the email is already taken, it asks for the confirmation
 * email to be sent again instead. signUpClicked fills the fields that updateUser, errorDisplay and
 * signUpFinish read later, so validation must run before any of them.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.util.CheckUtil;
import com.mitenia.accontrol.hisense.util.LanguageUtil;
import com.mitenia.accontrol.hisense.view.AlertMessage;
import com.mitenia.accontrol.libwrapper.app.BaseConfig;
import com.mitenia.accontrol.libwrapper.util.InputChecker;
import com.mitenia.accontrol.libwrapper.util.PhoneStateUtil;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaEmailTemplate;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaUser;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import java.util.Locale;

public class SignUpActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra key under which signUpFinish passes the registered address to EmailSendActivity.
	 */
	private static final String kSignUpEmail = "email";

    private EditText etEmail, etPassword, etConfirmPassword, etFirstName,
            etLastName;
    private Button btnSignUp;

    /**
     * Built during field initialization with this activity as its context; each validation failure
     * is reported through it by a numeric message code.
     */
    AlertMessage alert = new AlertMessage(this);
    
    /**
     * Filled only by signUpClicked, just before validation; the sign-up, resend and finish paths
     * read these values afterwards.
     */
    private String email, password, confirmPassword, firstName, lastName;

    /**
     * Shared by the initial sign-up template and the resend template, so both emails carry the
     * same subject.
     */
    private String emailSubject = "Sign-up Confirmation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        initView();
    }

    private void initView() {
        setTitleBarTitle(R.string.title_activity_signup);
        etFirstName = (EditText) findViewById(R.id.firstname);
        etLastName = (EditText) findViewById(R.id.lastname);
        etEmail = (EditText) findViewById(R.id.email);
        etPassword = (EditText) findViewById(R.id.password);
        etConfirmPassword = (EditText) findViewById(R.id.comfirm_password);
        
        // Both buttons send their clicks to onClick below, which tells them apart by view id.
        findViewById(R.id.btn_code).setOnClickListener(this);
        
        btnSignUp = (Button) findViewById(R.id.btn_signup);
        btnSignUp.setOnClickListener(this);

        TextView textView_spannableString = (TextView) findViewById(R.id.textView_spannableString);
        // The layout's own text is the input, so each phrase that getClickableSpan searches for
        // must appear in the translation of that resource.
        String lisence = textView_spannableString.getText().toString().trim();
        textView_spannableString.setText(getClickableSpan(lisence));
        // TextView passes taps to ClickableSpan only when a LinkMovementMethod is installed.
        textView_spannableString.setMovementMethod(LinkMovementMethod
                .getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signup:
                signUpClicked();
                break;
            case R.id.btn_code:
            	Intent intent = new Intent(this,EnterCodeActivity.class);
            	startActivity(intent);
            	break;
        }
    }

    /**
     * Takes the language code from the default locale. For Spanish it colours and links almost the
     * whole text to a local asset page. For the other languages it links from the start of a
     * localized phrase to near the end and opens a web page. Both cases open WebViewActitity with
     * an empty title.
     */
    private SpannableString getClickableSpan(String string) {
        SpannableString ss = null;
        String language = Locale.getDefault().getLanguage();
        // If LanguageUtil rejects the code, the "en" branch below is used.
        if (!LanguageUtil.checkShortLanguage(language)) {
            language = "en";
        }
        if(language.equals("es")){
        	ss = new SpannableString(string);
        	// The span runs from 0 to length-1 with an exclusive end, so it covers every character
        	// but the last; a 50-character text is linked over [0, 49).
        	ss.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(SignUpActivity.this,
                            WebViewActitity.class);
                    intent.putExtra("url", "file:///android_asset/Total.html");
                    intent.putExtra("title", "");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link keeps the colour from the ForegroundColorSpan and loses the default
                    // underline.
                    ds.setUnderlineText(false);
                }
            }, 0, string.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.theme_light)), 0,
                            string.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
        	 int[] range = null;
            ss = new SpannableString(string);
            if (language.equals("en")) {
                range = new int[] { string.indexOf("End User"),
                        string.length() - 1 };
            } else if (language.equals("fr")) {
                range = new int[] { string.indexOf("contrat de licence"),
                        string.length() - 1 };
            } else if (language.equals("pt")) {
                range = new int[] { string.indexOf("Contrato de"),
                        string.length() - 1 };
            } else if (language.equals("it")) {
                range = new int[] { string.indexOf("Accordo di"),
                        string.length() - 1 };
            } else if (language.equals("nl")) {
                range = new int[] {
                        string.indexOf("licentieovereenkomst voor"),
                        string.length() - 1 };
            } else if (language.equals("de")) {
                range = new int[] {
                        string.indexOf("Endbenutzer-Lizenzvereinbarung"),
                        string.length() - 1 };
            } else if (language.equals("pl")) {
                range = new int[] { string.indexOf("Umową licencyjną"),
                        string.length() - 1 };
            } else if (language.equals("ko")) {
            	String st = "사용자 라이센스 동의";
            	range = new int[] { string.indexOf(st),
                        string.length() - 1 }; 
            } else if (language.equals("iw")) {
            	// Unlike the other branches, "iw" and "ar" use fixed offsets instead of searching
            	// for a phrase.
            	range = new int[] { 40, 62 }; 
            } else if (language.equals("ar")) {
            	range = new int[] { 41, 71 }; 
            } else if(language.equals("ru")){
            	range = new int[] { string.indexOf("Лицензионным соглашением"),
                        string.length() - 1 };
            }
            // Applies the same link and colour pair as the Spanish branch, but over range, and
            // opens a web page.
            ss.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(SignUpActivity.this,
                            WebViewActitity.class);
                    intent.putExtra("url", "https://www.legal-docs.example/buildings/legal/digital/apptou");
                    intent.putExtra("title", "");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, range[0], range[1],
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.theme_light)), range[0],
                            range[1],
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Checks connectivity first, then reads the fields. Checks run in this order: first name, last
     * name, email, password, confirmation. The first failure shows its coded message and focuses
     * that field, so the user sees one error at a time.
     */
    private void signUpClicked() {
        if (PhoneStateUtil.hasInternet(this)) {
            email = etEmail.getText().toString().trim();
            password = etPassword.getText().toString().trim();
            confirmPassword = etConfirmPassword.getText().toString();
            firstName = etFirstName.getText().toString().trim();
            lastName = etLastName.getText().toString().trim();
            if (TextUtils.isEmpty(firstName)) {
            	alert.dialog(101);
            	etFirstName.requestFocus();
            } else if (firstName.length() < 2) {
            	alert.dialog(114);
            	etFirstName.requestFocus();
            } else if (firstName.length() > 60) {
            	alert.dialog(134);
            	etFirstName.requestFocus();
            } else if (TextUtils.isEmpty(lastName)) {
            	alert.dialog(102);
            	etLastName.requestFocus();
            } else if (lastName.length() < 2) {
            	alert.dialog(115);
            	etLastName.requestFocus();
            } else if (lastName.length() > 60) {
            	alert.dialog(135);
            	etLastName.requestFocus();
            } else if (TextUtils.isEmpty(email)) {
            	alert.dialog(98);
				etEmail.requestFocus();
			} else if (!InputChecker.isEmailNew(email)) {
				alert.dialog(97);
				etEmail.requestFocus();
			} else if (TextUtils.isEmpty(password)) {
				alert.dialog(99);
				etPassword.requestFocus();
            } else if (!CheckUtil.isPassword(password)) {
            	alert.dialog(138);
            	etPassword.requestFocus();
            } else if (TextUtils.isEmpty(confirmPassword)) {
            	alert.dialog(100);
				etConfirmPassword.requestFocus();
			} else if (!TextUtils.equals(password, confirmPassword)) {
				alert.dialog(42);
				etConfirmPassword.requestFocus();
			} else {
				// Reached only when every check above has passed.
				userSignUp();
			}
		} else {
			// With no network, no field is read and one message is shown.
			alert.dialog(96);
		}

    }

    
    /**
     * Builds the user from the stored fields and a template, shows the progress dialog, then calls
     * sign-up asynchronously. Success leads to signUpFinish. An error with a message goes to
     * errorDisplay, which leaves the dialog up until its own branches close it. An error without a
     * message closes the dialog and shows a retry toast.
     */
    public void userSignUp() {
        AylaUser newUser = new AylaUser();
        updateUser(newUser);
        AylaEmailTemplate template = new AylaEmailTemplate();

        String emailTemplateId = BaseConfig.SIGNUP_EMAIL_TEMPLATE;

        template.setEmailTemplateId(emailTemplateId);
        template.setEmailSubject(emailSubject);
        showProgressDialog("");
        MiteNia.sharedInstance()
                .getLoginManager()
                .signUp(newUser, template,
                        new Response.Listener<AylaUser>() {
                            @Override
                            public void onResponse(AylaUser response) {
                                signUpFinish();
                            }
                        }, new ErrorListener() {
                            @Override
                            public void onErrorResponse(AylaError error) {
                                // The keyboard is hidden on every error, before any message
                                // appears.
                                hideSoftMethod();
                                if (error.getMessage() != null)
                                    errorDisplay(error.getMessage());
                                else {
                                    dismissProgressDialog();
                                    Toast.makeText(SignUpActivity.this, getResources().getString(R.string.ac_signup_tryagain), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );
    }

    /**
     * Checks the raw error text for both "email" and "has already been taken". If both are found,
     * it resends the confirmation to the stored email with the same template id and subject; the
     * progress dialog stays up until that call's callbacks close it. Any other text closes the
     * dialog and shows message code 41.
     */
    private void errorDisplay(String jsonResults) {
        /**
         * Ayla email template parameter
         */
        if (jsonResults.contains("email") && jsonResults.contains("has already been taken")) {
            String emailTemplateId = BaseConfig.SIGNUP_EMAIL_TEMPLATE;
            AylaEmailTemplate template = new AylaEmailTemplate();
            template.setEmailSubject(emailSubject);
            template.setEmailTemplateId(emailTemplateId);
            MiteNia.sharedInstance().getLoginManager()
                    .resendConfirmationEmail(email, template,
                            new Response.Listener<AylaAPIRequest.EmptyResponse>() {

                                @Override
                                public void onResponse(AylaAPIRequest.EmptyResponse response) {
                                    // The progress dialog is closed in both resend callbacks, so
                                    // it never stays up after the request ends.
                                    dismissProgressDialog();
                                    alert.dialog(getResources().getString(R.string.resend_email));
                                }
                            },
                            new ErrorListener() {

                                @Override
                                public void onErrorResponse(AylaError error) {
                                    dismissProgressDialog();
                                    // A failure with a message shows the resend hint; one without
                                    // a message shows the generic retry toast.
                                    if (error.getMessage() != null) {
                                        Toast.makeText(mContext, R.string.resend_confirmation_email_hint, Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(mContext, getResources().getString(R.string.ac_signup_tryagain), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
        } else {
            dismissProgressDialog();
            alert.dialog(41);
        }
    }

	/**
	 * Fills the user from the trimmed values that were validated. An empty password becomes null.
	 * The method always returns null.
	 */
	public AylaError updateUser(AylaUser user){
		user.setEmail(email);
		user.setFirstname(firstName);
		user.setLastname(lastName);
		user.setPassword(password);
		if (user.getPassword().length() == 0) {
			user.setPassword(null);
		}
		return null;
	}

    /**
     * Success path: closes the keyboard and dialog and passes the email under kSignUpEmail.
     * finish() takes the sign-up form off the back stack, so Back does not return to it.
     */
    private void signUpFinish() {
        Log.i("==signUp: ", "ok");
        // Hide keyboard
        hideSoftMethod();
        dismissProgressDialog();
       
		Intent mintent = new Intent(this, EmailSendActivity.class);
		mintent.putExtra(kSignUpEmail, email);
		startActivity(mintent);
		finish();

    }

    private void hideSoftMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view's window token works here; etEmail just supplies the token of this activity's
        // window.
        imm.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);
        // Besides hiding the keyboard now, this asks the window to keep the keyboard hidden when
        // it regains focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

}

package cz.calnora.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text preference whose summary shows the stored value, masked when the input is a password, and
 * colors the part that fails the optional regex.
 */
public class TextPreference extends EditTextPreference {

	private static final String MOBILECITYNS = "http://calnora.cz"; 
	private String	regex;


	public TextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Null when the attribute is missing; then checkValue returns the input unchanged.
		regex = attrs.getAttributeValue(MOBILECITYNS, "regex");
	}


	/**
	 * This event will be fired when the dialog is dismissed.
	 * @see #onBindView(View)
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		try {
			// Bit 0x80 is the password variation flag: every character is then shown as a bullet
			// in the summary. Any exception, such as a null text, leaves the summary as it was.
			setSummary( checkValue( (getEditText().getInputType() & 0x80)==0 ? getText() : getText().replaceAll(".", "\u2022") ));
		}catch (Exception e) { }
	}


	/**
	 * This event will be fired when this Preference is bound to its View.
	 * @see #onDismiss(DialogInterface)
	 */
	@Override
	protected void onBindView(View view) {
		try {
			setSummary( checkValue( (getEditText().getInputType() & 0x80)==0 ? getText() : getText().replaceAll(".", "\u2022") ));
		}catch (Exception e) { }
		// The summary is set before the base class binds, so the view shows the current value.
		super.onBindView(view);
	}
	
	
	/**
	 * Returns input. If the pattern does not match, the summary (input) is highlighted.
	 */
	private CharSequence checkValue(CharSequence input) {
		if(regex!=null){
			// The regex is compiled again on every call. A masked value is checked as bullets, so
			// with a password it tests the bullets and not the real text.
			Matcher m = Pattern.compile(regex).matcher(input);
			boolean match =  m.matches();
			if(!match){
				// Construct and use Spannable 
				SpannableStringBuilder builder = new SpannableStringBuilder(); 
				SpannableString span = new SpannableString(input);
				int start=0, end=input.length();
				// find() runs after the failed matches(), so the colored range may begin after the
				// first found match; for a 5-character input with a match ending at 2, characters
				// 2 to 4 are colored.
				if(m.find())			start=m.end();		// if the pattern is found, highlight only the part after it
				// An empty input becomes a single red bullet covering 0 to 1.
				if(input.length()==0){		end=1;	span = new SpannableString("\u2022"); }		// in case of empty input display something (a bullet only)
				span.setSpan(new ForegroundColorSpan(0xfff44336), start, end, 0);
				builder.append(span);

				input = builder;
			}
		}

		return input;
	}	
}

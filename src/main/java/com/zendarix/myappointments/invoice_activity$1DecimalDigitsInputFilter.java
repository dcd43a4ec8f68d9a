package com.zendarix.myappointments;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rejects an edit when the field's current text, before the edit, does not fit the number pattern.
 * Returning null keeps the typed text.
 */
class invoice_activity$1DecimalDigitsInputFilter
   implements InputFilter
 {
  final invoice_activity invoiceActivity;
  Pattern mPattern;

  public invoice_activity$1DecimalDigitsInputFilter(invoice_activity invoiceActivity, int digitsBeforeZero, int digitsAfterZero)
  {
    this.invoiceActivity = invoiceActivity;
    // With 5 and 3 this allows up to 4 digits, then an optional point and up to 2 digits. The
    // empty alternative also admits empty text and a lone point.
    mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
  {
    Matcher matcher = mPattern.matcher(dest);
    if (!matcher.matches())
    {
      return "";
    }

    return null;
  }
}

/*
 * Reformats date-time strings, amounts and plain numbers as text, without parsing them into date
 * or number objects. getDateTimeFormat walks the destination pattern token by token. For each
 * field it copies the digits found at the position where the same token sits in the source
 * pattern, so the value must line up character for character with its source pattern.
 * getAmountFormat inserts group separators into the integer part and pads the fraction part, while
 * getNumberFormat only pads. The methods share no state apart from the instance logger.
 */
package com.ixleto.workflow.tools;

import java.util.StringTokenizer;

public class WFFormatter {

  /**
   * Logger for the entry, exit and result debug messages of each method; set by the constructor.
   */
  WFLogger mLog = null;

  public WFFormatter() {
    mLog = WFLogger.getInstance(WFFormatter.class.getName());
  }

  /**
   * The method formats date from one to another
   * @param pSource - source format
   * @param pDestination - destination format
   * @param pValue - value
   * @return String 
   */
  public String getDateTimeFormat(String pSource, String pDestination, String pValue) {
    if (mLog.isDebugEnabled()) {
      mLog.debug("Entering WFFormatter getDateTimeFormat");
      mLog.debug("Source Format: " + pSource + " Destination Fomat: " + pDestination + " Value: "
          + pValue);
    }
    int lYearCount = 0;
    int index = 0;
    int indexSource = 0;
    int lSwitchCase = 0;
    int indexDestination = 0;
    int intValue = 0;    
    String lValue = "";
    String charFormat = "";
    String strFormat = "";
    String str24HrsFormat = "";
    String[] lMonthArr =  
    { "Dummy", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    // A null or empty value skips all formatting and returns the empty string. Both patterns are
    // lower-cased, so minutes must be written as mi to tell them apart from the month token mm.
    if (pValue != null && !"".equals(pValue)) {
      pDestination = pDestination.toLowerCase();
      pSource = pSource.toLowerCase();
      // Whether the destination asks for a four-letter year decides below whether a y starts a
      // yyyy token or a yy token.
      index = pDestination.indexOf("yyyy");
      if (index != -1) {
        lYearCount = 4;
      } else {
        lYearCount = 2;
      }
      for (int i = 0; i < pDestination.length(); i++) {
        lSwitchCase = 0;
        charFormat = String.valueOf(pDestination.charAt(i));
        // A pattern letter starts a token that is cut from the destination, and i is advanced past
        // it. Any other character becomes a one-character literal that the default case copies
        // unchanged.
        if (charFormat.equals("d") || charFormat.equals("m")
            || charFormat.equals("y") || charFormat.equals("h")
            || charFormat.equals("s") || charFormat.equals("a")
            || charFormat.equals("p")) {
          if (charFormat.equals("y") && (lYearCount == 4)) {
            strFormat = pDestination.substring(i, (i + 4));
            i += 3;
          } else {
            // Once the destination holds mmm or mon anywhere, an m followed by i still gives the
            // minute token mi, and any other m takes three characters as the month-name token.
            if (charFormat.equals("m")
                && ((pDestination.indexOf("mmm") != -1) || (pDestination.indexOf("mon") != -1))) {
              if (String.valueOf(pDestination.charAt(i + 1)).equals("i")) {
                strFormat = pDestination.substring(i, (i + 2));
                i += 1;
              } else {
                strFormat = pDestination.substring(i, (i + 3));
                i += 2;
              }
            } else {
              // Every other pattern letter takes two characters, such as dd, hh, ss, am or pm.
              strFormat = pDestination.substring(i, (i + 2));
              i += 1;
            }
          }
        } else {
          strFormat = charFormat;
        }
        // Maps the token to a case; a token not listed keeps case 0 and is appended literally.
        if (strFormat.equals("dd") || strFormat.equals("mi") || strFormat.equals("mm")
            || strFormat.equals("ss")) {
          lSwitchCase = 1;
        } else if (strFormat.equals("hh")) {
          lSwitchCase = 2;
        } else if (strFormat.equals("yy")) {
          lSwitchCase = 3;
        } else if (strFormat.equals("yyyy")) {
          lSwitchCase = 4;
        } else if (strFormat.equals("am")) {
          lSwitchCase = 5;
        } else if (strFormat.equals("pm")) {
          lSwitchCase = 6;
        } else if (strFormat.equals("mmm") || strFormat.equals("mon")) {
          lSwitchCase = 7;
        }
        switch (lSwitchCase) {
          case 1:
            // Two-digit fields are read from the value at the token's offset in the source
            // pattern: for source hh:mi and value 09:45, mi sits at offset 3 and yields 45. A
            // field missing from the source becomes 00.
            index = pSource.indexOf(strFormat);
            if (index != -1) {
              lValue += pValue.substring(index, index + 2);
            } else {
              lValue += "00";
            }
            break;
          case 2:
            // The presence of am or pm in each pattern tells whether that side uses a 12-hour
            // clock.
            indexSource = pSource.indexOf("am");
            if (indexSource == -1) {
              indexSource = pSource.indexOf("pm");
            }
            indexDestination = pDestination.indexOf("am");
            if (indexDestination == -1) {
              indexDestination = pDestination.indexOf("pm");
            }
            // When both sides use the same clock, the hour digits are copied as they are.
            if ((indexSource != -1 && indexDestination != -1)
                || (indexSource == -1 && indexDestination == -1)) {
              index = pSource.indexOf(strFormat);
              if (index != -1) {
                lValue += pValue.substring(index, index + 2);
              } else {
                lValue += "00";
              }
            } else if (indexSource != -1 && indexDestination == -1) {
              // For a 12-hour source and a 24-hour destination, the meridiem comes from whether
              // the value itself contains am in any case. In the morning 12 becomes 00; otherwise
              // 12 stays 12 and other hours gain 12, so 03 pm gives 15.
              index = pValue.toLowerCase().indexOf("am");
              if (index != -1) {
                index = pSource.indexOf(strFormat);
                if (index != -1) {
                  lValue += pValue.substring(index, index + 2).equals("12")
                      ? "00" : pValue.substring(index, index + 2);
                } else {
                  lValue += "00";
                }
              } else {
                index = pSource.indexOf(strFormat);
                if (index != -1) {
                  if (pValue.substring(index, index + 2).equals("12")) {
                    lValue += pValue.substring(index, index + 2);
                  } else {
                    intValue = Integer.parseInt(pValue.substring(index, index + 2)) + 12;
                    lValue += intValue;
                  }
                } else {
                  lValue += "00";
                }
              }
            } else {
              // DestinationDateTimeFormat="dd-mm-yy hh:mi:ss am"
              index = pSource.indexOf(strFormat);
              // For a 24-hour source and a 12-hour destination, hours below 12 keep their digits
              // and mark AM, and 12 marks PM. Larger hours drop 12 and are zero-padded, so 15
              // gives 03 with PM. The marker is held in str24HrsFormat and written only when the
              // am or pm token is reached, so hh must come before it in the destination.
              if (index != -1) {
                if (Integer.parseInt(pValue.substring(index, index + 2)) < 12) {
                  lValue += pValue.substring(index, index + 2);
                  str24HrsFormat = "AM";
                } else if (Integer.parseInt(pValue.substring(index, index + 2)) == 12) {
                  lValue += pValue.substring(index, index + 2);
                  str24HrsFormat = "PM";
                } else {
                  if ((Integer.parseInt(pValue.substring(index, index + 2))) - 12 < 10) {
                    lValue = lValue + "0";
                  }
                  lValue = lValue
                      + ((Integer.parseInt(pValue.substring(index, index + 2))) - 12);
                  str24HrsFormat = "PM";
                }
              } else {
                lValue += "00";
              }
            }
            break;
          case 3:
            // A yy token reads from a source yy only when the source has no yyyy, because yy would
            // otherwise match the start of yyyy. With yyyy in the source, its last two digits are
            // used, so 4567 gives 67.
            index = pSource.indexOf("yyyy") == -1 ? pSource.indexOf(strFormat) : -1;
            if (index != -1) {
              lValue += pValue.substring(index, index + 2);
            } else {
              index = pSource.indexOf("yyyy");
              if (index != -1) {
                lValue += pValue.substring(index + 2, index + 4);
              } else {
                lValue += "00";
              }
            }
            break;
          case 4:
            // A yyyy token copies four source digits. With only yy in the source it prefixes 00,
            // so 87 becomes 0087, and with no year at all it writes 0000.
            index = pSource.indexOf(strFormat);
            if (index != -1) {
              lValue += pValue.substring(index, index + 4);
            } else {
              index = pSource.indexOf("yy");
              if (index != -1) {
                lValue += "00";
                lValue += pValue.substring(index, index + 2);
              } else {
                lValue += "0000";
              }
            }
            break;
          case 5:
            // Appends the marker set by the 24-to-12-hour branch, or nothing when that branch did
            // not run; the am and pm tokens themselves are never copied.
            lValue += str24HrsFormat;
            break;
          case 6:
            lValue += str24HrsFormat;
            break;
          case 7:
            // The month name comes from the source's two-digit mm, used as an index into
            // lMonthArr. Slot 0 of that array is a filler, so 07 maps to Jul. With no mm in the
            // source, nothing is written.
            index = pSource.indexOf("mm");
            if (index != -1) {
              lValue += lMonthArr[Integer.parseInt(pValue.substring(index, index + 2))];
            }
            break;
          default:
            lValue += strFormat;
            break;
        }
      }
    }
    if (mLog.isDebugEnabled()) {
      mLog.debug("Value: " + lValue);
      mLog.debug("Leaving WFFormatter getDateTimeFormat ");
    }
    return lValue;
  }

  /**
   * This Method inserts group separators into the Amount Value and pads its fraction part
   * with zeros up to the exponent value.
   * @param pAmountFormat - Amount Format
   * @param pAmountValue - Amount Value
   * @param PExponentValue - Exponent Value
   * @return String
   */
  public String getAmountFormat(String pAmountFormat, String pAmountValue, int PExponentValue) {
    if (mLog.isDebugEnabled()) {
      mLog.debug("Entering WFFormatter getAmountFormat ");
      mLog.debug("AmountFormat: " + pAmountFormat + " AmountValue: " + pAmountValue
          + " ExponentValue: " + PExponentValue);
    }
    int lChkValue = 0;
    int lFormatCase = 0;
    int lAmountFormatIntegerPartLength = 0;
    int lAmountValueFractionPartLength = 0;
    String lFormatedAmountValue = "";
    String lAmountValueIntegerPart = "";
    String lAmountValueFractionPart = "";
    String lAmountFormatIntegerPart = "";
    String lFormatedAmountValueIntegerPart = "";
    String lFormatedAmountValueFractionPart = "";
    StringBuffer lStringBuffer = null;
    StringTokenizer lStringTokenizer = null;
    //Tokenizing the Amount Format  on "." and storing the Integer Part.
    lStringTokenizer = new StringTokenizer(pAmountFormat, ".");
    // Only the first token of the format, the part before the first dot, is kept; the remaining
    // tokens are consumed and ignored.
    while (lStringTokenizer.hasMoreTokens()) {
      if (lChkValue == 0) {
        lAmountFormatIntegerPart = lStringTokenizer.nextToken();
      } else {
        lStringTokenizer.nextToken();
      }
      lChkValue++;
    }
    //Tokenizing the Amount Value on "." and storing the Integer and Fraction Part separatly.
    lChkValue = 0;
    lStringTokenizer = new StringTokenizer(pAmountValue, ".");
    // The first token becomes the integer part and the last later token becomes the fraction part.
    // StringTokenizer skips empty tokens, so a value such as .5 puts 5 in the integer part.
    while (lStringTokenizer.hasMoreTokens()) {
      if (lChkValue == 0) {
        lAmountValueIntegerPart = lStringTokenizer.nextToken();
      } else {
        lAmountValueFractionPart = lStringTokenizer.nextToken();
      }
      lChkValue++;
    }
    /*
     * Identifying the Amount Format type from its integer part.
     * CASE: 3  integer part is exactly three characters long
     * CASE: 2  last comma within the first five characters is at position 3
     * CASE: 1  any other format
     */
    lAmountFormatIntegerPartLength = lAmountFormatIntegerPart.length();
    // A three-character integer part selects dot grouping with a comma decimal mark. A comma at
    // index 3, found by searching backwards from index 4 as in ###,###, selects groups of three.
    // Anything else, such as ##,##,###, selects groups of two after the last three digits.
    if (lAmountFormatIntegerPartLength == 3) {
      lFormatCase = 3;
    } else {
      if (lAmountFormatIntegerPart.lastIndexOf(",", 4) == 3) {
        lFormatCase = 2;
      } else {
        lFormatCase = 1;
      }
    }
    //Inserting thousand separator into Amount Value 
    //depending upon the character identified in the Amount Format above.
    /*
     *  lAmountValueIntegerPart for the value 1234567
     *  generates the output on the basis of Three Cases as given below:
     *  CASE: 1  ( 12,34,567.99 )
     *  CASE: 2  ( 1,234,567.99 )
     *  CASE: 3  ( 1.234.567,99 )
     */
    lStringBuffer = new StringBuffer(lAmountValueIntegerPart);
    // Separators are inserted from the right, first three digits from the end and then every two
    // or three, so earlier insert positions stay valid. For 1234567, case 1 inserts at 4 and 2 to
    // give 12,34,567, and case 2 inserts at 4 and 1 to give 1,234,567.
    int ltempLength = lStringBuffer.length() - 3;
    // The loops stop before a leading minus sign, so -123 gets no separator after the sign.
    int lSignLength = lAmountValueIntegerPart.startsWith("-") ? 1 : 0;
    switch (lFormatCase) {
      case 1:
        for (int i = ltempLength; i > lSignLength; i -= 2) {
          lStringBuffer = lStringBuffer.insert(i, ',');
        }
        break;
      case 2:
        for (int i = ltempLength; i > lSignLength; i -= 3) {
          lStringBuffer = lStringBuffer.insert(i, ',');
        }
        break;
      case 3:
        for (int i = ltempLength; i > lSignLength; i -= 3) {
          lStringBuffer = lStringBuffer.insert(i, '.');
        }
        break;
      default:
        break;
    }
    // A non-zero exponent pads the fraction with zeros to that length, so 5 with exponent 2
    // becomes 50. A longer fraction is kept whole and not rounded, and exponent 0 drops the
    // fraction entirely.
    if (PExponentValue != 0) {
      lAmountValueFractionPartLength = lAmountValueFractionPart.length();
      if (lAmountValueFractionPartLength != 0) {
        if (lAmountValueFractionPartLength == PExponentValue) {
          lFormatedAmountValueFractionPart = lAmountValueFractionPart;
        } else {
          for (int i = lAmountValueFractionPartLength; i < PExponentValue; i++) {
            lFormatedAmountValueFractionPart += "0";
          }
          lFormatedAmountValueFractionPart = lAmountValueFractionPart
              + lFormatedAmountValueFractionPart;
        }
      } else {
        for (int i = 0; i < PExponentValue; i++) {
          lFormatedAmountValueFractionPart += "0";
        }
      }

      // Case 3 uses a comma as the decimal mark because its groups are separated by dots.
      if (lFormatCase == 3) {
        lFormatedAmountValue = lStringBuffer.toString() + ","
            + lFormatedAmountValueFractionPart;
      } else {
        lFormatedAmountValue = lStringBuffer.toString() + "."
            + lFormatedAmountValueFractionPart;
      }
    } else {
      lFormatedAmountValue = lStringBuffer.toString();
    }
    if (mLog.isDebugEnabled()) {
      mLog.debug("Formated Amount Value: " + lFormatedAmountValue);
      mLog.debug("Leaving WFFormatter getAmountFormat ");
    }
    return lFormatedAmountValue;
  }

  /**
   * This Method pads the fraction part of the Number Value with zeros up to the decimal position.
   * @param pDecimalPosition - decimal position
   * @param pNumberValue - number value
   * @return String
   */
  public String getNumberFormat(int pDecimalPosition, String pNumberValue) {
    if (mLog.isDebugEnabled()) {
      mLog.debug("Entering WFFormatter getNumberFormat ");
      mLog.debug("DecimalPosition: " + pDecimalPosition + " NumberValue: " + pNumberValue);
    }

    int lChkValue = 0;
    int lNumberValueFractionPartLength = 0;
    String lFormattedNumberVal = "";
    String lNumberValueIntegerPart = "";
    String lNumberValueFractionPart = "";
    String lFormatedNumberValueFractionPart = "";
    StringTokenizer lStringTokenizer = null;
    //Tokenizing the Number Value on "." and storing the Integer and Fraction Part separatly.
    lStringTokenizer = new StringTokenizer(pNumberValue, ".");
    // Splits the value as getAmountFormat does: the first token is the integer part and the last
    // later token is the fraction.
    while (lStringTokenizer.hasMoreTokens()) {
      if (lChkValue == 0) {
        lNumberValueIntegerPart = lStringTokenizer.nextToken();
      } else {
        lNumberValueFractionPart = lStringTokenizer.nextToken();
      }
      lChkValue++;
    }
    // Pads like getAmountFormat but without grouping, so 12.5 with position 3 gives 12.500 and 7
    // gives 7.000. Position 0 returns only the integer part.
    if (pDecimalPosition != 0) {
      lNumberValueFractionPartLength = lNumberValueFractionPart.length();
      if (lNumberValueFractionPartLength != 0) {
        if (lNumberValueFractionPartLength == pDecimalPosition) {
          lFormatedNumberValueFractionPart = lNumberValueFractionPart;
        } else {
          for (int i = lNumberValueFractionPartLength; i < pDecimalPosition; i++) {
            lFormatedNumberValueFractionPart += "0";
          }
          lFormatedNumberValueFractionPart = lNumberValueFractionPart
              + lFormatedNumberValueFractionPart;
        }
      } else {
        for (int i = 0; i < pDecimalPosition; i++) {
          lFormatedNumberValueFractionPart += "0";
        }
      }
      lFormattedNumberVal = lNumberValueIntegerPart + "."
          + lFormatedNumberValueFractionPart;
    } else {
      lFormattedNumberVal = lNumberValueIntegerPart;
    }
    if (mLog.isDebugEnabled()) {
      mLog.debug("FormattedNumberVal: " + lFormattedNumberVal);
      mLog.debug("Leaving WFFormatter getNumberFormat ");
    }
    return lFormattedNumberVal;
  }

}

/*
 * Converts whole-degree temperatures between Celsius and Fahrenheit through two fixed lookup
 * tables rather than a formula, and formats a value with its unit symbol. convertTemperature
 * branches on the target unit and then the source unit, and calls ConvertToCelsius or
 * ConvertToFahrenheit, which in turn call the table lookups. Values outside a table's range are
 * clamped to its nearest end. Every member is static, and both tables are filled once when the
 * class loads.
 */
package com.mitenia.accontrol.hisense.util;

import java.util.HashMap;
import java.util.Map;

public class TemperatureUtil {

    public static final String FahrenheitUnit = "\u00B0F";
    public static final String CelsiusUnit = "\u00B0C";
    public static final String NATemperature = "--";

    private static final int minEnvironmentCelsius = 0;
    private static final int maxEnvironmentCelsius = 37;
    private static final int minEnvironmentFahrenheit = 32;
    private static final int maxEnvironmentFahrenheit = 99;
    /**
     * Maps Fahrenheit 32..99 to Celsius 0..37, with one entry per Fahrenheit degree. Several
     * Fahrenheit values share one Celsius value; for example, 70 and 71 both give 21.
     */
    private static final Map<Integer, Integer> mapfc = new HashMap() {{
        put(32, 0);
        put(33, 0);
        put(34, 1);
        put(35, 2);
        put(36, 2);
        put(37, 3);
        put(38, 3);
        put(39, 4);
        put(40, 4);
        put(41, 5);
        put(42, 6);
        put(43, 6);
        put(44, 7);
        put(45, 7);
        put(46, 8);
        put(47, 8);
        put(48, 9);
        put(49, 9);
        put(50, 10);
        put(51, 11);
        put(52, 11);
        put(53, 12);
        put(54, 12);
        put(55, 13);
        put(56, 13);
        put(57, 14);
        put(58, 14);
        put(59, 15);
        put(60, 16);
        put(61, 16);
        put(62, 16);
        put(63, 17);
        put(64, 18);
        put(65, 18);
        put(66, 19);
        put(67, 19);
        put(68, 20);
        put(69, 20);
        put(70, 21);
        put(71, 21);
        put(72, 22);
        put(73, 23);
        put(74, 23);
        put(75, 24);
        put(76, 24);
        put(77, 25);
        put(78, 25);
        put(79, 26);
        put(80, 26);
        put(81, 27);
        put(82, 28);
        put(83, 28);
        put(84, 29);
        put(85, 29);
        put(85, 29);
        put(86, 30);
        put(87, 30);
        put(88, 31);
        put(89, 31);
        put(90, 32);
        put(91, 33);
        put(92, 33);
        put(93, 34);
        put(94, 34);
        put(95, 35);
        put(96, 36);
        put(97, 36);
        put(98, 37);
        put(99, 37);
    }};
    /**
     * Maps Celsius 0..37 to Fahrenheit 32..99, one entry per Celsius degree. It is not the inverse
     * of mapfc: 71°F gives 21°C, which gives back 70°F.
     */
    private static final Map<Integer, Integer> mapcf = new HashMap() {{
        put(0, 32);
        put(1, 34);
        put(2, 36);
        put(3, 37);
        put(4, 39);
        put(5, 41);
        put(6, 43);
        put(7, 45);
        put(8, 46);
        put(9, 48);
        put(10, 50);
        put(11, 52);
        put(12, 54);
        put(13, 55);
        put(14, 57);
        put(15, 59);
        put(16, 61);
        put(16, 61);
        put(17, 63);
        put(18, 65);
        put(19, 66);
        put(20, 68);
        put(21, 70);
        put(22, 72);
        put(23, 73);
        put(24, 75);
        put(25, 77);
        put(26, 79);
        put(27, 81);
        put(28, 82);
        put(29, 84);
        put(30, 86);
        put(31, 88);
        put(32, 90);
        put(33, 91);
        put(34, 93);
        put(35, 95);
        put(36, 97);
        put(37, 99);
    }};


    /**
     * get string temperature.
     *
     * @param iTemperatureUnit     i temperature unit
     * @param iEnvironmentTemp iEnvironmentTemp
     * @return string  temperature
     */
    public static String getTempeartureString(final TemperatureUnit iTemperatureUnit,
                                              final int iEnvironmentTemp) {
        // Appends the unit symbol to the number without converting it, so 24 with Celsius gives
        // "24°C".
        return (iEnvironmentTemp + temperatureUnitToString(iTemperatureUnit));
    }


    /**
     * When both units match, the input is returned unchanged; otherwise it goes to the converter
     * for the target unit, so (Fahrenheit, Celsius, 25) gives 77. A null unit makes the switch
     * throw NullPointerException, and a constant other than Celsius or Fahrenheit throws
     * IllegalArgumentException.
     */
    public static int convertTemperature(final TemperatureUnit iToUnit,
                                         final TemperatureUnit iFromUnit,
                                         final int iTmpValue) {
        int temtemperature;
        switch (iToUnit) {
            case Celsius:
                switch (iFromUnit) {
                    case Celsius:
                        temtemperature = iTmpValue;
                        break;
                    case Fahrenheit:
                        temtemperature = ConvertToCelsius(iFromUnit, iTmpValue);
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                break;
            case Fahrenheit:
                switch (iFromUnit) {
                    case Celsius:
                        temtemperature = ConvertToFahrenheit(iFromUnit, iTmpValue);
                        break;
                    case Fahrenheit:
                        temtemperature = iTmpValue;
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                break;
            default:
                throw new IllegalArgumentException();
        }

        return temtemperature;

    }

    /**
     * convert temperture to Fahrenheit.
     *
     * @param iFromUnit Celsius/Fahrenheit
     * @param iTmpValue temperture
     * @return Fahrenheit temperture value
     */
    public static int ConvertToFahrenheit(final TemperatureUnit iFromUnit, final int iTmpValue) {
        int temperatureFahrenheit;

        // Fahrenheit input passes through untouched and is never clamped here. Only Celsius input
        // goes through the table, which clamps it.
        switch (iFromUnit) {
            case Celsius:
                temperatureFahrenheit = ConvertFromCelsiusToFahrenheit(iTmpValue);
                break;
            case Fahrenheit:
                temperatureFahrenheit = iTmpValue;
                break;
            default:
                throw new IllegalArgumentException();
        }

        return temperatureFahrenheit;
    }

    /**
     * convert temperture to Celsius.
     *
     * @param iFromUnit Celsius/Fahrenheit
     * @param iTmpValue temperture
     * @return Celsius temperture value
     */
    public static int ConvertToCelsius(final TemperatureUnit iFromUnit, final int iTmpValue) {
        int temperatureCelsius;

        // Celsius input is returned as is, with no range check. Fahrenheit input is clamped into
        // 32..99 by the table lookup before it is converted.
        switch (iFromUnit) {
            case Celsius:
                temperatureCelsius = iTmpValue;
                break;
            case Fahrenheit:
                temperatureCelsius = ConvertFromFahrenheitToCelsius(iTmpValue);
                break;
            default:
                throw new IllegalArgumentException();
        }

        return temperatureCelsius;
    }

    /**
     * convert Fahrenheit to Celsius.
     *
     * @param iFahrenheitTemperature i temperture
     * @return Celsius temperature value
     */
    public static int ConvertFromFahrenheitToCelsius(final int iFahrenheitTemperature) {
        int temp;
        // In-range values are looked up directly. Values above 99 read the 99 entry and values
        // below 32 read the 32 entry, so 105 gives 37 and 20 gives 0.
        if (mapfc.keySet().contains(iFahrenheitTemperature)) {
            temp = mapfc.get(iFahrenheitTemperature);
        } else if (iFahrenheitTemperature > 99) {
            temp = mapfc.get(99);
        } else if (iFahrenheitTemperature < 32) {
            temp = mapfc.get(32);
        } else {
            throw new IllegalArgumentException();
        }
        return temp;
    }

    /**
     * convert Celsius to Fahrenheit.
     *
     * @param iCelcisusTemperature iCelcisusTemperature
     * @return Fahrenheit temperture
     */
    public static int ConvertFromCelsiusToFahrenheit(final int iCelcisusTemperature) {
        int temp;

        // Clamps in the other direction: values below 0 read the 0 entry and values above 37 read
        // the 37 entry, so -5 gives 32 and 40 gives 99.
        if (mapcf.keySet().contains(iCelcisusTemperature)) {

            temp = mapcf.get(iCelcisusTemperature);
        } else if (iCelcisusTemperature < 0) {

            temp = mapcf.get(0);
        } else if (iCelcisusTemperature > 37) {

            temp = mapcf.get(37);
        } else {
            throw new IllegalArgumentException();
        }
        return temp;
    }

    /**
     * get String.
     *
     * @param iUnit i unit
     * @return String unit
     */
    public static String temperatureUnitToString(final TemperatureUnit iUnit) {
        String unitString;

        // Picks the symbol constant for the unit. A null unit makes the switch throw
        // NullPointerException.
        switch (iUnit) {
            case Fahrenheit:
                unitString = TemperatureUtil.FahrenheitUnit;
                break;
            case Celsius:
                unitString = TemperatureUtil.CelsiusUnit;
                break;
            default:
                throw new IllegalArgumentException();
        }

        return unitString;
    }



}

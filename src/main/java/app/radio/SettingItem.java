/*
 * Setting row bound from server parameters: label and class_name are required keys, and parameter
 * is optional and defaults to null.
 */
package app.radio;

public final class SettingItem extends ServerParams {

    @ServerParams.Param(key = "label", required = true)
    public String label;

    @ServerParams.Param(key = "class_name", required = true)
    public String className;

    @ServerParams.Param(key = "parameter", required = false)
    public String parameter = null;



}

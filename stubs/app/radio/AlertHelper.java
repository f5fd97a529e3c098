package app.radio;

/**
 * Stands in for the ads SDK's alert helper that hands its dialogs to AlertRunnable; no alert is
 * ever raised here.
 */
class AlertHelper {
}

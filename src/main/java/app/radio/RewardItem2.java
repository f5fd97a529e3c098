/*
 * A reward described by a type string and an integer amount.
 */
package app.radio;

public interface RewardItem2 {

    String getType();
    int getAmount();
}

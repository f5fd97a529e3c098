package app.radio;

/**
 * Stands in for the banner-slot SDK's load result (status and error code).
 */
public class SlotAdResult
{
    private final SlotAdStatus status;
    private final SlotErrorCode errorCode;

    public SlotAdResult(SlotAdStatus status, SlotErrorCode errorCode)
    {
        this.status = status;
        this.errorCode = errorCode;
    }

    public SlotAdStatus getStatus()
    {
        return status;
    }

    public SlotErrorCode getErrorCode()
    {
        return errorCode;
    }
}

/*
 * Holds a lot with its own SignalRConnector and the lot's end time, and turns that end time into a
 * countdown string. The constructor parses the end date as a UTC timestamp only when both the
 * start and end strings are non-empty, and setEndDate can replace it later. getRemainingTime reads
 * the clock on each call, so the same instance gives a fresh countdown every time it is asked.
 */
package com.dradera.dradera.Data.Objects;

import android.text.format.DateUtils;

import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Data.Services.AuthService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LotFollowViewModel {
    Lot mlot;
    SignalRConnector mSignalRConnector;
    private Date mEndDate;

    public LotFollowViewModel(Lot lot, AuthService authService)
    {
        mlot=lot;
        mSignalRConnector=new SignalRConnector(authService);

        // The pattern treats Z as a literal, so the zone must be set to UTC here; input with
        // fractional seconds or a numeric offset fails to parse and leaves mEndDate null.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        if (lot.getStartDate() != null && !lot.getStartDate().equals("") && lot.getEndDate()!=null && !lot.getEndDate().equals(""))
            try {
                mEndDate=sdf.parse(lot.getEndDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
    }

    public Lot getMlot() {
        return mlot;
    }

    public SignalRConnector getmSignalRConnector() {
        return mSignalRConnector;
    }

    public String getRemainingTime()
    {
        String result="";
        // An unset or unparsable end date and an end time already passed both give an empty
        // string.
        if (mEndDate==null)
            return result;
        Date now = Calendar.getInstance().getTime();
        long difference= mEndDate.getTime() - now.getTime();

        if (difference>0)
        {
            StringBuilder sb = new StringBuilder();
            sb.setLength(0);
            // Example: 90,061,000 ms left is more than a day, so it gives 1 day with 3,661,000 ms
            // left over, shown as "1 day 1:01:01". Exactly one day left is not greater than
            // DAY_IN_MILLIS and shows as "24:00:00".
            if (difference>DateUtils.DAY_IN_MILLIS)
            {
                long days= difference/DateUtils.DAY_IN_MILLIS;
                if (days>1)
                {
                    sb.append(days);
                    sb.append(" days ");
                }
                else
                {
                    sb.append(days);
                    sb.append(" day ");
                }
                difference %= DateUtils.DAY_IN_MILLIS;
            }
            // Milliseconds are rounded to whole seconds before formatting, so 1,499 ms shows as
            // one second.
            sb.append(DateUtils.formatElapsedTime(Math.round(difference/1000.0)));

            return sb.toString();
        }
        return result;
    }

    public void setEndDate(Date date)
    {
        mEndDate=date;
    }
}

package com.mivinia.africafoot.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One season as the football API answers it: matches, rounds, teams and players. The league is
 * not part of the answer; the view models attach it.
 */
public class APImodel {
    private List<Match> matches;
    private List<Round> rounds;
    private List<Team> teams;
    private List<Player> players;
    private League league;

    public APImodel() {
    }

    public List<Match> getMatches() {
        if (matches == null) {
            matches = new ArrayList<>();
        }
        return matches;
    }

    public League getLeague() {
        return league;
    }

    public void setLeague(League league) {
        this.league = league;
    }

    // Lookups by id return null when nothing matches

    public Match getMatchById(String id) {
        for (Match match : getMatches()) {
            if (match.getId().equals(id)) return match;
        }
        return null;
    }

    public Round getRoundById(String id) {
        if (rounds == null) return null;
        for (Round round : rounds) {
            if (round.getId().equals(id)) return round;
        }
        return null;
    }

    public Team getTeamById(String id) {
        if (teams == null) return null;
        for (Team team : teams) {
            if (team.getId().equals(id)) return team;
        }
        return null;
    }

    public Player getPlayerById(String id) {
        if (players == null) return null;
        for (Player player : players) {
            if (player.getId().equals(id)) return player;
        }
        return null;
    }

    public static String MatchStatusToUserFriendlyName(String status) {
        switch (status) {
            case "0":
                return "Prévu";
            case "1":
                return "En direct";
            case "2":
                return "Fini";
            case "3":
                return "Reporté";
            default:
                return status;
        }
    }

    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" date given at GMT+3 and writes it in the device's time zone.
     * format 0: "dd/MM HH:mm" (fixture row), 1: "dd MMM yyyy HH:mm", 2: "dd MMM yyyy". A date that
     * cannot be read is returned as it is.
     */
    public static String matchDateBuilder(String date, int format) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRENCH);
        input.setTimeZone(TimeZone.getTimeZone("GMT+3:00"));
        Date parsed;
        try {
            parsed = input.parse(date);
        } catch (ParseException e) {
            return date;
        }

        String pattern;
        switch (format) {
            case 0:
                pattern = "dd/MM HH:mm";
                break;
            case 1:
                pattern = "dd MMM yyyy HH:mm";
                break;
            default:
                pattern = "dd MMM yyyy";
                break;
        }
        return new SimpleDateFormat(pattern, Locale.FRENCH).format(parsed);
    }

    /**
     * The minute followed by an apostrophe, e.g. "67'". A colour of -1 leaves that part in the
     * view's own colour; the apostrophe is drawn at apostropheRelativeSize.
     */
    public static SpannableString buildMinutesCountSpannableString(String minute, int minuteColor, int apostropheColor, float apostropheRelativeSize) {
        String text = minute + "'";
        int apostrophe = text.length() - 1;
        SpannableString spannable = new SpannableString(text);
        if (minuteColor != -1) {
            spannable.setSpan(new ForegroundColorSpan(minuteColor), 0, apostrophe, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (apostropheColor != -1) {
            spannable.setSpan(new ForegroundColorSpan(apostropheColor), apostrophe, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannable.setSpan(new RelativeSizeSpan(apostropheRelativeSize), apostrophe, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static String scoreBuilder(String homeGoals, String awayGoals) {
        return homeGoals + " - " + awayGoals;
    }

    /**
     * The team's logo URL. The match, side and league are part of the callers' signature; the
     * answer's logo field is already the full URL.
     */
    public static String buildTeamLogoUrl(Match match, Team team, boolean isHome, boolean isLeague301) {
        return team.getLogo();
    }

    public static String getUserFriendlyRoundName(String number) {
        return "Journée " + number;
    }
}

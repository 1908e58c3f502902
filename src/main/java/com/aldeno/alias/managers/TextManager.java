/*
 * Loads one locale's XML string table and looks strings up by alias through a lazily created
 * shared instance. initialize() picks the system language, falling back to English, and passes it
 * to setLocale(). Until a setLocale() call succeeds, getText() returns only empty strings.
 */
package com.aldeno.alias.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;

import java.util.Locale;

public class TextManager
{

    public static enum LOCALES
    {
        RU("ru"),
        EN("en"),
        FR("fr");

        private String type;

        private LOCALES(String typeValue)
        {
            type = typeValue;
        }

        public String getTypeValue()
        {
            return type;
        }

        public static LOCALES getType(String sType)
        {
            for(LOCALES type : LOCALES.values())
            {
                if (type.getTypeValue().equals(sType))
                    return type;
            }
            // The exception is unchecked, so getLocaleName passes it on for unknown codes;
            // initialize() calls contains() first to avoid it.
            throw new RuntimeException("unknown locale");
        }

        public static boolean contains(String loc)
        {
            for(int i = 0; i < LOCALES.values().length; i++)
            {
                if(LOCALES.values()[i].getTypeValue().equals(loc))
                {
                    return true;
                }
            }
            return false;
        }
    }


    private static TextManager instance;
    private XmlReader.Element _data;
    private LOCALES _locale;


    public static TextManager getInstance()
    {
        if(instance==null)
        {
            instance = new TextManager();
        }
        return instance;
    }

    public void initialize()
    {
        // A default such as en_US yields "en". An unsupported code such as "de" falls back to
        // "en", and a locale string shorter than two characters makes substring throw.
        String defaultLocale = Locale.getDefault().toString().substring(0, 2);
        if (!LOCALES.contains(defaultLocale))
        {
            defaultLocale = "en";
        }
        setLocale(LOCALES.getType(defaultLocale));
    }

    public boolean setLocale(LOCALES loc)
    {
        try
        {
            XmlReader reader = new XmlReader();
            // _data and _locale are assigned only after parsing succeeds, so a failed switch keeps
            // the previous table and locale.
            _data = reader.parse(Gdx.files.internal("texts/"+loc.getTypeValue()+".xml"));
            _locale = loc;
            Gdx.app.log("info", "Locale changed to "+_locale.getTypeValue());
            return true;
        }
        catch (SerializationException e)
        {
            Gdx.app.error("Error", loc.getTypeValue()+": no such location file, or xml is corrupted!");
            return false;
        }
    }

    public LOCALES getLocale()
    {
        return _locale;
    }

    public String getText(String alias)
    {
        return getText(alias, null);
    }

    ///returns text with {i} placeholders replaced by params[i]
    public String getText(String alias, String[] params)
    {
        String result = "";
        try
        {
            // A missing alias, a missing value attribute or an unset _data throws inside the try
            // and leaves the empty string. Each {i} is replaced everywhere it occurs, so "Team
            // {0}: {1}" with {"A","5"} becomes "Team A: 5".
            result = _data.getChildByName(alias).getAttribute("value");
            if(params != null)
            {
                for (int i = 0; i < params.length; i++)
                {
                    result = result.replace("{"+i+"}", params[i]);
                }
            }
        }
        catch(Exception e)
        {
            Gdx.app.error("TextManager", "Can't find alias "+alias);
        }
        return result;
    }

    public String getLocaleName(String loc)
    {
        // An unknown code throws in getType before the switch, so none of the three current
        // constants reaches the default branch.
        LOCALES locale = LOCALES.getType(loc);
        String localeName;
        switch(locale)
        {
            case EN:
                localeName = "English";
                break;
            case RU:
                localeName = "Русский";
                break;
            case FR:
                localeName = "Français";
                break;
            default:
                localeName = "English";
                break;
        }
        return localeName;
    }

}

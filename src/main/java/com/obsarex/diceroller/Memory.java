/*
 * Keeps the app's shared state in one lazily created instance: the saved dice list, the roll
 * history, the current and special rollers, a session roll counter, ads and root views. Saved dice
 * are kept as one hand-built JSON string under "DICES_JSON" in the "DICES" preferences file.
 * savePrefs writes it through dicesToString, and loadPrefs clears the list and rebuilds it through
 * stringToDices. Single string preferences in the same file, and JSON read from bundled assets,
 * have their own helpers.
 */
package com.obsarex.diceroller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Memory {
	/**
	 * Created on the first getInstance call and then reused for the life of the process.
	 */
	private static Memory mInstance = null;
	private ArrayList<Dice> dices;
	private ArrayList<Dice> history;
	private Dice diceRoller;
	private Dice specialDiceRoller;
	public int nDiceRolledSession = 0;
	public InterstitialAd every9InterstitialAd;
	public InterstitialAd openInterstitialAd;
	public View savedRootView;
	public View rollRootView;
	public View historyRootView;
	
	/**
	 * The value shares the "DICES" file with the saved dice JSON, so the name "DICES_JSON" would
	 * overwrite that list.
	 */
	public void savePreference (Context ctx, String name, String value) {
		SharedPreferences settings = ctx.getSharedPreferences("DICES", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(name, value);
		// apply queues an asynchronous write, and the commit after it also writes the same edits
		// synchronously.
		editor.apply(); 
		editor.commit();
	}
	
    public String loadPreference(Context ctx, String name) {
        SharedPreferences pref = ctx.getSharedPreferences("DICES", 0); 
        // A name that was never saved yields an empty string, not null.
        return pref.getString(name, "");
    }
    
    public String loadJSONFromAsset(Context ctx, String filename) {
        String json = null;
        try {
            // The asset path is built as contents/<filename>.json, so passing "spells" opens
            // contents/spells.json.
            InputStream is = ctx.getAssets().open("contents/" + filename + ".json");
            // The buffer is sized from available(), and one read call fills it.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // Callers get null when the asset can't be opened or read.
            return null;
        }
        return json;
    }
	
	private Memory () {
		dices = new ArrayList<Dice>();
		history = new ArrayList<Dice>();
		// specialDiceRoller is not set here and stays null until setSpecialDiceRoller is called.
		diceRoller = new Dice();
	}

	public static Memory getInstance () {
		if (mInstance == null)
			mInstance = new Memory();
		return mInstance;
	}

	public ArrayList<Dice> getDices() {
		return dices;
	}

	public void setDices(ArrayList<Dice> dices) {
		this.dices = dices;
	}

	public Dice getDiceRoller() {
		return diceRoller;
	}

	public void setDiceRoller(Dice diceRoller) {
		this.diceRoller = diceRoller;
	}

	public ArrayList<Dice> getHistory() {
		return history;
	}

	public void setHistory(ArrayList<Dice> history) {
		this.history = history;
	}

	public Dice getSpecialDiceRoller() {
		return specialDiceRoller;
	}

	public void setSpecialDiceRoller(Dice specialDiceRoller) {
		this.specialDiceRoller = specialDiceRoller;
	}

	public void savePrefs (Activity act) {
		SharedPreferences settings = act.getSharedPreferences("DICES", 0);
		SharedPreferences.Editor editor = settings.edit();
		// The list is serialized once for storage and a second time for the log line below.
		editor.putString("DICES_JSON", dicesToString(dices));
		Log.d ("LOGJSON", "Save: "+dicesToString(dices));
		editor.commit();
	}

	public void loadPrefs (Activity act) {
		SharedPreferences settings = act.getSharedPreferences("DICES", 0);
		Log.d ("LOGJSON", "Load: "+settings.getString("DICES_JSON", "[]"));
		// The stored list replaces the one in memory; a missing key falls back to "[]", which
		// leaves it empty.
		dices.clear();
		stringToDices(settings.getString("DICES_JSON", "[]"));
	}

	/**
	 * Builds the JSON by hand. Each dice list is written as its string form inside quotes, while
	 * Function, Operator and Input are bare numbers. Names and face names are escaped by
	 * JSONObject.quote.
	 */
	public String dicesToString (ArrayList <Dice> jDices) {
		// An empty list gives "[]", because the trailing-comma trim below only runs once an object
		// has been appended.
		String res = "";
		res += "[";
		for (int i = 0; i < jDices.size(); i++) {
			Dice auxD = jDices.get(i);
			String namefaces = "[";
			for (int j = 0; j < auxD.getNameFaces().size(); j++)
				namefaces += JSONObject.quote(auxD.getNameFaces().get(j)+"")+",";
			// Drops the comma after the last face, so faces a and b give ["a","b"].
			if (!namefaces.equals("[")) namefaces = namefaces.substring(0, namefaces.length()-1);
			namefaces += "]";
			res += "{";
			res += "\"Name\":"+JSONObject.quote(auxD.getName())+",";
			// Each die list is stored as a quoted string such as "[3, 5]", which stringToDices
			// later parses a second time as a JSON array.
			res += "\"d100\":\""+auxD.getD100()+"\",";
			res += "\"d20\":\""+auxD.getD20()+"\",";
			res += "\"d12\":\""+auxD.getD12()+"\",";
			res += "\"d10\":\""+auxD.getD10()+"\",";
			res += "\"d8\":\""+auxD.getD8()+"\",";
			res += "\"d6\":\""+auxD.getD6()+"\",";
			res += "\"d4\":\""+auxD.getD4()+"\",";
			res += "\"d2\":\""+auxD.getD2()+"\",";
			res += "\"Bonus\":\""+auxD.getBonus()+"\",";
			res += "\"NameFaces\": "+namefaces+",";
			res += "\"Function\": "+auxD.getFunctionType()+",";
			res += "\"Operator\": "+auxD.getOperator()+",";
			res += "\"Input\": "+auxD.getInput();
			res += "},";
		}
		if (!res.equals("[")) res = res.substring(0, res.length()-1);
		res += "]";
		return res;
	}

	/**
	 * Parsed dice are appended to dices, which is not cleared here; loadPrefs clears it first.
	 */
	public void stringToDices(String json) {
		try {
			// A JSONException anywhere in an entry ends the loop, and entries added before it stay
			// in the list.
			JSONArray jA = new JSONArray(json);
			for (int i = 0; i < jA.length(); i++) {
				JSONObject jO = jA.getJSONObject(i);
				Dice auxD = new Dice();
				auxD.setName(jO.getString("Name"));
				// Bonus is saved as a quoted string, so it is read as a string and then parsed to
				// an int.
				auxD.setBonus(Integer.parseInt(jO.getString("Bonus")));
				auxD.setNameFaces(new ArrayList<String>());
				// Only the number of dice of each kind is restored; each entry is reset to 1
				for (int j = 0; j < new JSONArray(jO.getString("d100")).length(); j++) auxD.getD100().add(1);
				for (int j = 0; j < new JSONArray(jO.getString("d20")).length(); j++) auxD.getD20().add(1);
				for (int j = 0; j < new JSONArray(jO.getString("d12")).length(); j++) auxD.getD12().add(1);
				for (int j = 0; j < new JSONArray(jO.getString("d10")).length(); j++) auxD.getD10().add(1);
				for (int j = 0; j < new JSONArray(jO.getString("d8")).length(); j++) auxD.getD8().add(1);
				for (int j = 0; j < new JSONArray(jO.getString("d6")).length(); j++) auxD.getD6().add(1);
				for (int j = 0; j < new JSONArray(jO.getString("d4")).length(); j++) auxD.getD4().add(1);
				for (int j = 0; j < new JSONArray(jO.getString("d2")).length(); j++) auxD.getD2().add(1);
				// If NameFaces is missing or malformed, the dice keeps the empty face list set
				// above.
				try {
                    JSONArray jAux = new JSONArray(jO.getString("NameFaces"));
                    Log.d("COUNTT", jAux.length()+" "+jO.getString("NameFaces"));
                    for (int j = 0; j < jAux.length(); j++) {
						auxD.getNameFaces().add(jAux.getString(j));
					}
				} catch(Exception e) {

                }

                // These three keys are read in order, so if Operator is missing, Function has
                // already been applied while Operator and Input keep the Dice defaults.
                try {
					int function = jO.getInt("Function");
					auxD.setFunctionType(function);
					int operator = jO.getInt("Operator");
					auxD.setOperator(operator);
					int input = jO.getInt("Input");
					auxD.setInput(input);
				} catch (Exception e) {

				}

				dices.add(auxD);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

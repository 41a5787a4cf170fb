/*
 * Holds one device configuration as public fields: Modbus server settings, input scaling and
 * measurement thresholds. Static helpers resolve paths and language strings. setFactoryDefault
 * fills defaults, and validateParam replaces any out-of-range field. getAll and setAll convert the
 * fields to and from a 14-slot string array. The static FW_version and MachineID_version pick the
 * threshold ranges, the defaults and the step that f_ivAC and sogliaPot are scaled by, so they
 * must be set before these calls.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class FacileParam {
	// Impostazioni generali Modbus Server
	public int mode;
	public int avg;
	public int flash;
	public int currFreq;

	// Impostazioni parametri ingresso
	public float ctv;
	public float cti;

	// Impostazioni MODBUS
	public int mbAddr;
	public int mbBaud;
	public int mbParity;
	public int mbDelay;

	// Soglie intervento variabili di misura
	public int f_indc;// frequenza < determina intervento
	public int f_inac;
	public int f_ivAC;
	public int sogliaPot; // potenza in kW < determina intervento

	// Combo frequenze
	public int[] f_indc_cmb = { 1, 5, 10, 25, 50 };

	/**
	 * The value -1 sends validateParam, getAll and setAll to the branch with a 10200 limit and a
	 * step of 40.
	 */
	public static int FW_version = -1;
	public static String MachineID_versionName="";
	public static int MachineID_version=0;
	
	public String getIniFloat(float f) {
		return Float.toString(f);
	}

	/**
	 * Unparsable or null text yields 0, because the parse exception is swallowed.
	 */
	public float setIniFloat(String s) {
		float f = 0;

		try {
			f = Float.parseFloat(s);
		} catch (Exception e) {
		}

		return f;
	}

	public String getIniInteger(int s) {
		return Integer.toString(s);
	}

	public int setIniInteger(String s) {
		int f = 0;

		try {
			f = Integer.parseInt(s);
		} catch (Exception e) {
		}

		return f;
	}

	public String getIniBoolean(boolean s) {
		return Boolean.toString(s);
	}

	/**
	 * Boolean.parseBoolean does not throw; only "true", in any case, gives true.
	 */
	public boolean setIniBoolean(String s) {
		boolean f = false;
		try {
			f = Boolean.parseBoolean(s);
		} catch (Exception e) {
		}
		return f;
	}

	/**
	 * An out-of-range value is replaced by the default, not clamped to the nearest bound: v=300
	 * with range 1..252 and default 1 gives 1.
	 */
	public int forceIntParam(int v, int min, int max, int vdef) {
		int w = v;
		if ((v < min) || (v > max))
			w = vdef;
		return w;
	}

	public float forceFloatParam(float v, float min, float max, float vdef) {
		float w = v;
		if ((v < min) || (v > max))
			w = vdef;
		return w;
	}

	/**
	 * Text at or under len is returned unchanged; a null s throws on s.length().
	 */
	public String forceStringLen(String s, int len) {
		String stmp = s;
		if (s.length() > len)
			stmp = stmp.substring(0, len);

		return stmp;
	}

	/**
	 * avg, ctv and cti are not checked here.
	 */
	public void validateParam() {
		mode = forceIntParam(mode, 0, 1, 0);
		flash = forceIntParam(flash, 0, 1, 0);

		currFreq = forceIntParam(currFreq, 0, 1, 0);
		f_indc = forceIntParam(f_indc, 0, 65535, 5);
		f_inac = forceIntParam(f_inac, 0, 65535, 50);
		
		// Machines 18, 22, 48 and 49 allow up to 10200 from firmware 36 and 2550 before it. Other
		// machines allow 1020 from firmware 36 and 255 before it. The limit is also the fallback
		// value.
		if(FW_version!=-1){			
			if((MachineID_version==18)||(MachineID_version==22)||(MachineID_version==48)||(MachineID_version==49))			
			{
				if(FW_version>=36) { // 10kW
					f_ivAC = forceIntParam(f_ivAC, 0, 10200, 10200);
					sogliaPot = forceIntParam(sogliaPot, 0, 10200, 10200);// potenza in kW
				}
				else { // 1.5 
					f_ivAC = forceIntParam(f_ivAC, 0, 2550, 2550);// 10 steps
					sogliaPot = forceIntParam(sogliaPot, 0, 2550, 2550);// potenza in kW				
				}
			}
			else {
				if(FW_version>=36) { // 1.5
					f_ivAC = forceIntParam(f_ivAC, 0, 1020, 1020);// 4 steps
					sogliaPot = forceIntParam(sogliaPot, 0, 1020, 1020);// potenza in kW							
				}			
				else { // 0.25
					f_ivAC = forceIntParam(f_ivAC, 0, 255, 255);
					sogliaPot = forceIntParam(sogliaPot, 0, 255, 255);// potenza in kW							
				}
			}			
		}
		else {		
			// 10kW
			f_ivAC = forceIntParam(f_ivAC, 0, 10200, 10200);
			sogliaPot = forceIntParam(sogliaPot, 0, 10200, 10200);// potenza in kW	
		}
		
		mbAddr = forceIntParam(mbAddr, 1, 252, 1);
		mbBaud = forceIntParam(mbBaud, 0, 7, 3);
		mbParity = forceIntParam(mbParity, 0, 2, 0);
		mbDelay = forceIntParam(mbDelay, 1, 255, 1);
	}

	public void setFactoryDefault() {
		// Impostazioni generali Modbus Server
		mode = 0;
		avg = 1;
		flash = 1;
		currFreq = 0;

		// Impostazioni parametri ingresso
		ctv = 1;
		cti = 1;

		// Soglie variabili di misura
		f_indc = 5;// frequenza < determina intervento
		f_inac = 50;
		// Unlike validateParam, FW_version -1 enters the first branch here together with those
		// machine IDs. The FW_version==-1 test below then picks 3000/40 for it.
		if((FW_version==-1)||(MachineID_version==18)||(MachineID_version==22)||(MachineID_version==48)||(MachineID_version==49))			
		{
			if((FW_version>=36)||(FW_version==-1)) { // 10kW
				f_ivAC = 3000;
				sogliaPot = 40;
			}
			else { // 1.5
				f_ivAC = 1500;
				sogliaPot = 10;				
			}
		}
		else {
			if(FW_version>=36) { // 1.5
				f_ivAC = 500;
				sogliaPot = 4;					
			}			
			else { // 0.25
				f_ivAC = 250;
				sogliaPot = 1;					
			}
		}
		// Impostazioni MODBUS
		mbAddr = 1;
		mbBaud = 3;
		mbParity = 0;
		mbDelay = 1;		
	}

	/**
	 * The slot order is the storage layout that setAll reads back. Slots 11 and 12 hold f_ivAC and
	 * sogliaPot in steps, not raw units.
	 */
	public String[] getAll() {

		String[] s = new String[14];

		s[0] = getIniInteger(mode);
		s[1] = getIniInteger(avg);
		s[2] = getIniInteger(flash);
		s[3] = getIniFloat(ctv);

		s[4] = getIniFloat(cti);
		s[5] = getIniInteger(mbAddr);
		s[6] = getIniInteger(mbBaud);
		s[7] = getIniInteger(mbParity);
		s[8] = getIniInteger(mbDelay);

		s[9] = getIniInteger(currFreq);
		s[10] = getIniInteger(f_indc);
		if(FW_version!=-1){
			if((MachineID_version==18)||(MachineID_version==22)||(MachineID_version==48)||(MachineID_version==49))			
			{
				if(FW_version>=36) { // 10kW
					// Integer division truncates: 3010/40 gives 75, which setAll turns back into
					// 3000.
					s[11] = getIniInteger(f_ivAC / 40);
					s[12] = getIniInteger(sogliaPot / 40);
				}
				else {
					s[11] = getIniInteger(f_ivAC / 10);
					s[12] = getIniInteger(sogliaPot / 10);
				}
			}
			else 
			{
				if(FW_version>=36) { // 1.5
					s[11] = getIniInteger(f_ivAC / 4);
					s[12] = getIniInteger(sogliaPot / 4);
				}
				else {
					s[11] = getIniInteger(f_ivAC);
					s[12] = getIniInteger(sogliaPot);					
				}
			}
			
		}
		else {
			// 10kW
			s[11] = getIniInteger(f_ivAC / 40);
			s[12] = getIniInteger(sogliaPot / 40);
		}
		s[13] = getIniInteger(f_inac);

		return s;
	}

	/**
	 * s needs at least 14 entries, in the same order getAll writes them. Bad text becomes 0, and
	 * no range check is done here; validateParam does that.
	 */
	public void setAll(String[] s) {

		mode = setIniInteger(s[0]);
		avg = setIniInteger(s[1]);
		flash = setIniInteger(s[2]);
		ctv = setIniFloat(s[3]);

		cti = setIniFloat(s[4]);
		mbAddr = setIniInteger(s[5]);
		mbBaud = setIniInteger(s[6]);
		mbParity = setIniInteger(s[7]);
		mbDelay = setIniInteger(s[8]);

		currFreq = setIniInteger(s[9]);
		f_indc = setIniInteger(s[10]);
		// The multiplier mirrors the divisor getAll uses for the same FW_version and
		// MachineID_version. Changing those statics between the two calls rescales the thresholds.
		if(FW_version!=-1){
			if((MachineID_version==18)||(MachineID_version==22)||(MachineID_version==48)||(MachineID_version==49))			
			{
				if(FW_version>=36) { 
					f_ivAC = setIniInteger(s[11]) * 40;
					sogliaPot = setIniInteger(s[12]) * 40;
				}
				else {
					f_ivAC = setIniInteger(s[11]) * 10;
					sogliaPot = setIniInteger(s[12]) * 10;					
				}
			}
			else 
			{
				if(FW_version>=36) { // 1.5
					f_ivAC = setIniInteger(s[11]) * 4;
					sogliaPot = setIniInteger(s[12]) * 4;
				}
				else {
					f_ivAC = setIniInteger(s[11]);
					sogliaPot = setIniInteger(s[12]);					
				}
			}
		}
		else {
			// 10kW
			f_ivAC = setIniInteger(s[11]) * 40;
			sogliaPot = setIniInteger(s[12]) * 40;
		}
		f_inac = setIniInteger(s[13]);

	}

	/**
	 * Computes 20000 / f / 2 in float and truncates: f=50 gives 200, f=30 gives 333. With f=0 the
	 * float result is Infinity, which casts to Integer.MAX_VALUE.
	 */
	public int getTotFilterSamples(float f) {
		f = ((20000 / f) / 2);

		int nc = (int) f;

		return nc;
	}

	/**
	 * Inverse of getTotFilterSamples: n=200 gives 20000/400 = 50.0, and n=0 gives Infinity.
	 */
	public float setTotFilterSamples(int n) {
		float f = (((float) n) * 2);

		f = 20000 / f;

		return f;
	}

	public int getBooleanToInt(boolean b) {
		if (b)
			return 1;
		else
			return 0;
	}

	public boolean setBooleanToInt(int v) {
		if (v == 0)
			return false;
		else
			return true;
	}

	/**
	 * Each of the first three entries is zero-padded to four digits, so {1,2,3} gives " File Tar :
	 * 000100020003". v needs at least three entries.
	 */
	public static String getFileTar(int[] v) {
		String s = " File Tar : ";

		s = s + String.format("%04d", v[0]);
		s = s + String.format("%04d", v[1]);
		s = s + String.format("%04d", v[2]);

		return s;
	}

	/**
	 * If the canonical path fails, "" is returned, and callers then build paths such as
	 * "/applogo.png".
	 */
	public static String getApplicationStartUpPath() {
		String retPath = "";
		
		try {
			retPath = new File(".").getCanonicalPath();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		return retPath;
		
	}
	
	public static String getApplicationLogo() {
		
		return getApplicationStartUpPath() + "/applogo.png";
	}
	
	public static String getProdLogo() {
		
		return getApplicationStartUpPath() + "/prod.png";
	}	
	
	public static String langFilePath ="";
	public static String selectedLang;
	
	/**
	 * The .lng file is reread on every call, with "EN" used when no language is set. A missing
	 * file or missing key ends in the catch, where the empty or loaded Properties returns the key
	 * itself as the text.
	 */
	public static String loadLanguage(String propertyName) {
				
		Properties p = new Properties();
		
		try {
			
			if(selectedLang == null) {
				selectedLang = "EN";
			}				
			
			String tempPath = getApplicationStartUpPath() + "/" + selectedLang + ".lng";
			try (FileInputStream in = new FileInputStream(tempPath)) { p.load(in); }
			// getProperty returns null for an absent key, so toString throws and control passes to
			// the fallback below.
			return p.getProperty(propertyName).toString();
		
		} catch (Exception e) {
			
			System.out.println(e);
			
			return p.getProperty(propertyName, propertyName);
		}
	}
	
	/**
	 * Only the exact ".lng" and ".LNG" endings match; a mixed case such as ".Lng" is rejected.
	 */
	static class FileExtensionFilter implements FilenameFilter {
		
			@Override
			public boolean accept(File dir, String name) {

				if (name.endsWith(".lng") 
						|| name.endsWith(".LNG")){
					return true;
				}
				
				return false;
			}
		}
	
	/**
	 * Each map holds "language", the file name without its four-character extension (EN.lng gives
	 * EN), and "languagePath". An empty list is returned when no file matches.
	 */
	public static ArrayList<HashMap<String,String>> getLanguageFileList() {
		
		ArrayList<HashMap<String,String>> languageList = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> lang;

		File home = new File(getApplicationStartUpPath() + "/");
		
		if(home.listFiles(new FileExtensionFilter()).length > 0){
			
			for(File file : home.listFiles(new FileExtensionFilter())) {
				
				lang = new HashMap<String,String>();
				lang.put("language", file.getName().substring(0, file.getName().length() - 4));
				lang.put("languagePath", file.getPath());
				languageList.add(lang);
			}
			
			return languageList;
		}
		
		return languageList;
	}

	/**
	 * Takes effect on the next loadLanguage call, since the file is read afresh each time.
	 */
	public static void setLanguage(String strLang) {
		selectedLang = strLang;
	}
}

package jp.garlevio.monmonserver.MsToDoFree;

import java.util.ArrayList;

/**
 * CSV形式のデータ列操作クラス
 */
public class CSVRecord {

	ArrayList<String> _columnArray =
			new ArrayList<String>();
	
	/**
	 * CSV形式のデータ列を配列データにして保存
	 * @param record CSV形式のデータ列
	 */
	public void SetRecord(String record){
		
		// Clears earlier columns first so a record replaces the content rather than adding to it.
		DeleteColumnArray();
		ConvRecordToColumnArray(record);
		
	}
	
	
	/**
	 * CSV形式のデータ列を配列データから作成
	 * @return CSV形式のデータ列
	 */
	public String GetRecord(){
		return ConvColumnArrayToRecord();
	}
	
	/**
	 * データ1項目追加(文字列)
	 * @param data データ
	 */
	public void AddValue(String data){
		_columnArray.add(data);
	}
	
	/**
	 * データ1項目追加(数値)
	 * @param data データ
	 */
	public void AddValue(int data){
		_columnArray.add(Integer.toString(data));
	}
	
	/**
	 * データ設定(文字列)
	 * @param itemNo 設定先の項目位置(添え字)
	 * @param data データ
	 * @return 設定成功　true
	 */
	public boolean SetValue(int itemNo, String data){
		
		boolean result = false;
		if(itemNo < _columnArray.size() && itemNo >= 0){
			_columnArray.set(itemNo,data);
			result = true;
		}
		
		return result;
		
	}
	
	/**
	 * データ設定(数値)
	 * @param itemNo 設定先の項目位置(添え字)
	 * @param data データ
	 * @return 設定成功　true
	 */
	public boolean SetValue(int itemNo, int data){
		
		String csValue = Integer.toString(data);
		return SetValue(itemNo, csValue);
		
	}	
	
	/**
	 * データ取得(文字列)
	 * @param itemNo 取得元の項目位置(添え字)
	 * @return データ
	 */
	public String GetValueText(int itemNo){
		
		String result = "";
		if(itemNo < _columnArray.size() && itemNo >= 0){
			result = _columnArray.get(itemNo);
		}	
		
		return result;
	}
	
	/**
	 * データ取得(数値)
	 * @param itemNo 取得元の項目位置(添え字)
	 * @return データ
	 */
	public int GetValueInt(int itemNo){
		
		//数値項目チェックなしで変換
		int result = 0;
		// Unlike GetValueText there is no range or number check, so a bad index or a non-numeric
		// value throws.
		String csValue = _columnArray.get(itemNo);
		
		result = Integer.parseInt(csValue);
		
		return result;
	}
	
	/**
	 * データ挿入(文字列)
	 * @param itemNo 挿入先の項目位置(添え字)
	 * @param data データ
	 * @return 挿入成功　true
	 */
	public boolean InsertValue(int itemNo, String data){
		
		boolean result = false;
		// Inserting at position size() (appending) is rejected; AddValue covers that case.
		if(itemNo < _columnArray.size() && itemNo >= 0){
			_columnArray.add(itemNo, data);
			result = true;		
		}
		
		return result;
		
	}
	
	/**
	 * データ挿入(数値)
	 * @param itemNo 挿入先の項目位置(添え字)
	 * @param data データ
	 * @return 挿入成功　true
	 */
	public boolean InsertValue(int itemNo, int data){
		
		String csValue = Integer.toString(data);
		return InsertValue(itemNo, csValue);
		
	}
	
	/**
	 * データ削除
	 * @param itemNo 削除する項目位置(添え字)
	 * @return 削除成功　true
	 */
	public boolean DeleteValue(int itemNo){
		
		boolean result = false;
		
		if(itemNo < _columnArray.size() && itemNo >= 0){
			_columnArray.remove(itemNo);
			result = true;
		}
		
		return result;
		
	}
	
	/**
	 * 項目数取得
	 * @return 項目数
	 */
	public int GetColumnCount(){
		
		return _columnArray.size();
	}
	
	/**
	 * CSV形式のデータ列を配列データに変換
	 * @param record CSV形式のデータ列
	 */
	 void ConvRecordToColumnArray(String record){
		
		// A trailing comma is appended so every field, including the last, ends at a comma and the
		// loop always finds one.
		String targetRecord = record + ",";
		
		do{
			
			boolean stringFlg = false;
			int commaPos = 0;
			
			//最初が""の文字列の場合
			if(targetRecord.charAt(0) == '"'){
				// For a quoted field the end is the closing quote followed by a comma, so commas
				// inside the quotes are kept in the value.
				commaPos = targetRecord.indexOf("\",");
				if(commaPos >= 0){
					stringFlg = true;
				}else{
					//閉じる"がない場合は最初の","を探し、その前に閉じる"を補う
					commaPos = targetRecord.indexOf(",");
					targetRecord = targetRecord.substring(0, commaPos) + "\"" + targetRecord.substring(commaPos);
					stringFlg = true;
				}
			}else{
				//先頭が"でない場合
				commaPos = targetRecord.indexOf(",");
			}
			
			//""の有無で分けて保存
			if(!stringFlg){
				
				//""なし
				_columnArray.add(
								 targetRecord.substring
								 (0, commaPos)
								 );
				
				// Skips past the comma; e.g. "a,b," leaves "b," after taking a.
				targetRecord = 
						targetRecord.substring
						(commaPos+1, targetRecord.length());
				
			}else {
				
				//""付き
				_columnArray.add(
								targetRecord.substring
								(1, commaPos)
								);
				
				// Skips the closing quote and the comma; e.g. "\"a,b\",c," leaves "c," after
				// taking a,b.
				targetRecord = 
						targetRecord.substring
						(commaPos+2, targetRecord.length());
				
			}
			
		}while(targetRecord.length() != 0); 
	}
	
	/**
	 * 配列データをCSV形式のデータ列に変換
	 * @return CSV形式のデータ列
	 */
	 String ConvColumnArrayToRecord(){
		
		String record = "";
		
		if(_columnArray.size() != 0){
			
			for(int count = 0;count < _columnArray.size();count++){
				
				String tempValue = _columnArray.get(count);
				// Only values containing a comma are wrapped in quotes, which is the case the
				// parser relies on to keep commas inside a field.
				if(tempValue.indexOf(",") >= 0){
					
					record += 
					"\"" + tempValue + "\"" + ",";
					
				}else{
					
					record += 
					tempValue + ",";		
				}
			}
			
			//後ろにできる","を削除
			record = record.substring(0, record.length()-1);
			
		}else {
			return "";
		}
		
		return record;
		
	}
	
	
	/**
	 * 配列データ削除
	 */
	 void DeleteColumnArray(){
		_columnArray.clear();
	}
	
	




}

/*
 * Reads XML files kept in the app's private files directory, parses each into a DOM and uses XPath
 * to select Match or SeriesId nodes. Match nodes become Game objects holding series, venue, teams
 * and start/end times, with day and month recomputed through DateFormatterUtils; only games
 * starting after the current moment are kept, and two files are merged and sorted by
 * DateComparator. Another method builds one HeadToHead record of results between two team ids and
 * appends it to the shared MemoryStore.headToHeadList. A name lookup then gives each parsed game a
 * drawable and a short display code. Checked XML and I/O errors are logged or printed and leave
 * the result empty instead of being thrown.
 */
package com.pelrorex.cricket.schedule.common;

import android.content.Context;

import com.pelrorex.cricket.schedule.R;
import com.pelrorex.cricket.utils.DateFormatterUtils;
import com.pelrorex.cricket.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds only static methods; the log tag is its sole field, so calls share no state here apart
 * from MemoryStore.
 */
public class YqlParser {
	private static final String TAG = "YqlParser";

	/**
	 * Each Match node must carry matchid, series_id, series_name and mtype attributes. If one is
	 * missing, getNamedItem returns null and the call on it throws. If a numeric one is not a
	 * number, parseInt throws NumberFormatException. Both are unchecked, so they leave this
	 * method, unlike the checked errors caught below, which all arise before the loop and so give
	 * an empty list.
	 */
	public static List<Game> getGameListFromMainXmlHelper(Context context,
			String fileName) {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		String filePath = "file:///" + context.getFilesDir().getPath()
				+ "/" + fileName;
		List<Game> gameList = new ArrayList<Game>();
		try {
			// Taken only to log how long parsing took.
			long timeBeforeParsing = System.currentTimeMillis();
			
			InputStream iStream = new URL(filePath).openStream();
			InputSource is = new InputSource(iStream);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// parse using builder to get DOM representation of the XML file
			Document doc = docBuilder.parse(is);
			// get a new instance of xPath Factory
			XPathFactory xFactory = XPathFactory.newInstance();
			// get a new xPath
			XPath xPath = xFactory.newXPath();
			// Only Match elements directly under /query/results are selected; a file with any
			// other layout yields an empty NodeList and so an empty list.
			XPathExpression expr = xPath.compile("/query/results/Match");

			// container of all the resulting Match node
			NodeList matchNodeList = (NodeList) expr.evaluate(doc,
					XPathConstants.NODESET);

			// loop to all matchNode
			for (int index = 0; index < matchNodeList.getLength(); index++) {
				Game game = new Game();
				Node matchNode = matchNodeList.item(index);

				// get the matchid,series_id, series_name and mtype
				// assign those to a game instance
				game.gameId = Integer.parseInt(matchNode.getAttributes()
						.getNamedItem("matchid").getNodeValue());
				game.seriesId = Integer.parseInt(matchNode.getAttributes()
						.getNamedItem("series_id").getNodeValue());
				String seriesName = matchNode.getAttributes()
						.getNamedItem("series_name").getNodeValue();
				// Keeps the text before the first comma, so "Asia Cup, Group Stage" becomes "Asia
				// Cup"; a name with no comma is kept whole.
				game.seriesName = seriesName.split(",")[0];
				game.gameType = matchNode.getAttributes()
						.getNamedItem("mtype").getNodeValue();

				// go to children node
				NodeList matchNodeChildrenList = matchNode.getChildNodes();
				// Document order decides the teams: the first Team child fills the first-team
				// fields, and every later Team child writes the second-team fields, so a third one
				// would overwrite the second.
				boolean firstTeamParsed = false;
				for (int i = 0; i < matchNodeChildrenList.getLength(); i++) {
					// Children include whitespace text nodes named "#text"; they match none of the
					// element names below and are skipped.
					Node child = matchNodeChildrenList.item(i);

					// get the match no
					if (child.getNodeName().equalsIgnoreCase("MatchNo"))
						game.matchNo = child.getTextContent();

					// get the Venue and venueid
					if (child.getNodeName().equalsIgnoreCase("Venue")) {
						game.venue = child.getTextContent();
						game.venueId = Integer.parseInt(child.getAttributes()
								.getNamedItem("venueid").getNodeValue());
					}

					// get the teams; the first Team node is the first team
					if (child.getNodeName().equalsIgnoreCase("Team")) {
						if (firstTeamParsed) {
							game.secondTeamFullName = child.getAttributes()
									.getNamedItem("Team").getNodeValue();
							// A non-numeric teamid becomes 0, which assignTeamIconAndDisplayName
							// later reads as "show the full name instead of a short code".
							try {
								game.secondTeamID = Integer
										.parseInt(child.getAttributes()
												.getNamedItem("teamid")
												.getNodeValue());
							} catch (NumberFormatException e) {
								game.secondTeamID = 0;
							}
						} else {
							game.firstTeamFullName = child.getAttributes()
									.getNamedItem("Team").getNodeValue();
							try {
								game.firstTeamID = Integer.parseInt(child
										.getAttributes()
										.getNamedItem("teamid").getNodeValue());
							} catch (NumberFormatException e) {
								game.firstTeamID = 0;
							}
						}
						firstTeamParsed = true;
					}

					// get the date or time
					if (child.getNodeName().equalsIgnoreCase("date_match_start")) {
						parseDate(game, child.getTextContent(), true);
						game.startDateStr = child.getTextContent();
					}
					if (child.getNodeName().equalsIgnoreCase("date_match_end")) {
						parseDate(game, child.getTextContent(), false);
					}
						
				}
				// Only day and month are recomputed from hour, minute, day and month; year, hour
				// and minute keep the parsed values.
				int newStartDay = DateFormatterUtils.dayInLocalTime(
						game.startHour, game.startMinute, game.startDay,
						game.startMonth);
				int newStartMonth = DateFormatterUtils.monthInLocalTime(
						game.startHour, game.startMinute, game.startDay,
						game.startMonth);
				int newEndDay = DateFormatterUtils.dayInLocalTime(game.endHour,
						game.endMinute, game.endDay, game.endMonth);
				int newEndMonth = DateFormatterUtils.monthInLocalTime(
						game.endHour, game.endMinute, game.endDay,
						game.endMonth);

				// backing up the GMT times
				game.startDayGMT = game.startDay;
				game.startMonthGMT = game.startMonth;

				game.startDay = newStartDay;
				game.startMonth = newStartMonth;

				game.endDay = newEndDay;
				game.endMonth = newEndMonth;

				// The calendar is built from the GMT start backed up above. Games that start
				// at or before the current moment are dropped, so the list holds upcoming games
				// only.
				Calendar currentCal = new GregorianCalendar();
				Calendar gameCal = DateFormatterUtils
						.getGregorianCalendarInLocalTime(game.startHour,
								game.startMinute, game.startYear,
								game.startMonthGMT, game.startDayGMT);
				// The test is strict, so a game starting exactly now is dropped as well.
				if (gameCal.after(currentCal)) {
					gameList.add(game);
				}
			}
			
			long totalParsingTime = System.currentTimeMillis() - timeBeforeParsing;
			LogUtil.log(TAG, "Total time for parsing " + totalParsingTime);

		} catch (MalformedURLException e) {
			LogUtil.log(TAG, e.getMessage());
		} catch (IOException e) {
			LogUtil.log(TAG, e.getMessage());
		} catch (ParserConfigurationException e) {
			LogUtil.log(TAG, e.getMessage());
		} catch (XPathExpressionException e) {
			LogUtil.log(TAG, e.getMessage());
		} catch (SAXException e) {
			LogUtil.log(TAG, e.getMessage());
		}
		return gameList;
	}

	/**
	 * Both files go through the same filter, so only upcoming games are merged. addAll keeps
	 * duplicates across the two files. If one file is missing, its call returns an empty list and
	 * the other file's games are still returned, sorted by DateComparator.
	 */
	public static List<Game> getGameListFromMainXml(Context context, String mainXmlFile){
		List<Game> mainGameList = YqlParser.getGameListFromMainXmlHelper(context, mainXmlFile);
		List<Game> extraGameList = YqlParser.getGameListFromMainXmlHelper(context, "extra.xml");
		List<Game> retGameList = new ArrayList<Game>();
		retGameList.addAll(mainGameList);
		retGameList.addAll(extraGameList);
		DateComparator cmp = new DateComparator();
		Collections.sort(retGameList, cmp);
		return retGameList;
	}

	/**
	 * Reads HeadToHead.xml and keeps the matches whose Result lists both team ids. Each call that
	 * gets past XML setup appends exactly one HeadToHead to MemoryStore.headToHeadList, even with
	 * an empty resultList. Repeated calls with the same arguments add repeated entries. matchType
	 * is stored but not used to filter matches.
	 */
	public static void addHeadToHeadToList(Context context, String matchType, int firstTeam, int secondTeam) {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		String filePath = "file:///" + context.getFilesDir().getPath()
				+ "/HeadToHead.xml";
		HeadToHead headToHead = null;
		try {
			long timeBeforeParsing = System.currentTimeMillis();
			
			InputStream iStream = new URL(filePath).openStream();
			InputSource is = new InputSource(iStream);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// parse using builder to get DOM representation of the XML file
			Document doc = docBuilder.parse(is);
			// get a new instance of xPath Factory
			XPathFactory xFactory = XPathFactory.newInstance();
			// get a new xPath
			XPath xPath = xFactory.newXPath();
			XPathExpression expr = xPath.compile("/query/results/Match");

			// container of all the resulting Match node
			NodeList matchNodeList = (NodeList) expr.evaluate(doc,
					XPathConstants.NODESET);

			headToHead = new HeadToHead();
			headToHead.firstTeamId = firstTeam;
			headToHead.secondTeamId = secondTeam;
			headToHead.matchType = matchType;
			headToHead.resultList = new ArrayList<Result>();
			// loop to all matchNode
			for (int index = 0; index < matchNodeList.getLength(); index++) {
				// Reset for every Match, so a team seen in one match never counts for another.
				boolean firstTeamFound = false;
				boolean secondTeamFound = false;
				Result result = new Result();
				Node matchNode = matchNodeList.item(index);

				// go to children node
				NodeList matchNodeChildrenList = matchNode.getChildNodes();
				for (int i = 0; i < matchNodeChildrenList.getLength(); i++) {
					Node child = matchNodeChildrenList.item(i);

					// get the Venue and venueid
					if (child.getNodeName().equalsIgnoreCase("Venue")) {
						result.venueId = Integer.parseInt(child.getAttributes()
								.getNamedItem("venueid").getNodeValue());
					}

					// A "how" value of "tied" or "drawn" sets isTied and "abandoned" sets
					// isAbandoned, compared case-insensitively. Any other value makes the winner
					// be read from the Team children.
					if(child.getNodeName().equalsIgnoreCase("Result")) {
						String text = child.getAttributes()
								.getNamedItem("how").getNodeValue();
						if(text.equalsIgnoreCase("tied"))
							result.isTied = true;
						else if(text.equalsIgnoreCase("drawn"))
							result.isTied = true;
						else if(text.equalsIgnoreCase("abandoned"))
							result.isAbandoned = true;
						else {
							NodeList resultNodes = child.getChildNodes();
							for(int j = 0; j < resultNodes.getLength(); j++) {
								Node resultNode = resultNodes.item(j);
								if(resultNode.getNodeName().equalsIgnoreCase("Team")) {
									int teamId = Integer.parseInt(resultNode.getAttributes()
											.getNamedItem("id").getNodeValue());
									String matchWon = resultNode.getAttributes()
											.getNamedItem("matchwon").getNodeValue();
									// Only the Team child whose id equals firstTeam decides the
									// result. A matchwon of "yes" marks the first team as winner,
									// and any other value marks the second team. The break stops
									// at that child; if no child has that id, no winner flag is
									// set.
									if(teamId == firstTeam) {
										if(matchWon.equalsIgnoreCase("yes")) {
											result.isFirstTeamWinner = true;
											break;
										}
										else {
											result.isSecondTeamWinner = true;
											break;
										}
									}
								}
							}
						}
						// This second pass over the same children runs for every "how" value,
						// tied, drawn and abandoned included, to record which of the two ids
						// appear. Teams are found only under Result, so a Match without a Result
						// element is never kept.
						NodeList resultNodes = child.getChildNodes();
						for(int j = 0; j < resultNodes.getLength(); j++) {
							Node resultNode = resultNodes.item(j);
							if(resultNode.getNodeName().equalsIgnoreCase("Team")) {
								int teamId = Integer.parseInt(resultNode.getAttributes()
										.getNamedItem("id").getNodeValue());
								if(teamId == firstTeam)
									firstTeamFound = true;
								if(teamId == secondTeam)
									secondTeamFound = true;
							}
						}
					}
					
						
				}
				// Both ids must appear; their order in the XML does not matter.
				if(firstTeamFound && secondTeamFound)
					headToHead.resultList.add(result);
			}
			long totalParsingTime = System.currentTimeMillis() - timeBeforeParsing;
			// Appended only after the whole loop finishes, so a checked error earlier, or a
			// parseInt failure inside the loop, adds nothing to the shared list.
			MemoryStore.headToHeadList.add(headToHead);
			LogUtil.log(TAG, "Total time for parsing " + totalParsingTime);

		} catch (MalformedURLException e) {
			LogUtil.log(TAG, e.getMessage());
		} catch (IOException e) {
			LogUtil.log(TAG, e.getMessage());
		} catch (ParserConfigurationException e) {
			LogUtil.log(TAG, e.getMessage());
		} catch (XPathExpressionException e) {
			LogUtil.log(TAG, e.getMessage());
		} catch (SAXException e) {
			LogUtil.log(TAG, e.getMessage());
		}
	}

	/**
	 * @param context
	 * @return List<Integer> ongoingSeriesList
	 */
	public static List<Integer> getOngoingSeries(Context context){
		// Reads the file named ongoingSeriesXml, with no extension, and returns the integer text
		// of each /query/results/Series/SeriesId in document order. Checked errors print a stack
		// trace and give an empty list. Text that parseInt rejects, surrounding whitespace
		// included, throws NumberFormatException out of the method.
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		String filePath = "file:///" + context.getFilesDir().getPath()
				+ "/ongoingSeriesXml";
		List<Integer> ongoingSeriesList = new ArrayList<Integer>();
		try {
			InputStream iStream = new URL(filePath).openStream();
			InputSource is = new InputSource(iStream);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// parse using builder to get DOM representation of the XML file
			Document doc = docBuilder.parse(is);
			// get a new instance of xPath Factory
			XPathFactory xFactory = XPathFactory.newInstance();
			// get a new xPath
			XPath xPath = xFactory.newXPath();
			XPathExpression expr = xPath.compile("/query/results/Series/SeriesId");

			// container of all the resulting SeriesId nodes
			NodeList seriesNodeList = (NodeList) expr.evaluate(doc,
					XPathConstants.NODESET);

			// loop to all SeriesId nodes
			for (int index = 0; index < seriesNodeList.getLength(); index++) {
				
				Node seriesNode = seriesNodeList.item(index);
				int seriesId = Integer.parseInt(seriesNode.getTextContent());
				ongoingSeriesList.add(seriesId);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return ongoingSeriesList;
		
	}

	/**
	 * Expects at least twelve leading digits laid out as year (chars 0-3), month (4-5), day (6-7),
	 * hour (8-9) and minute (10-11); anything after them is ignored. A shorter string throws
	 * StringIndexOutOfBoundsException. The month is stored as the two digits read, with no shift.
	 */
	private static void parseDate(Game g, String date, boolean isStart) {
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6));
		int day = Integer.parseInt(date.substring(6, 8));
		int hour = Integer.parseInt(date.substring(8, 10));
		int minute = Integer.parseInt(date.substring(10, 12));
		if(isStart) {
			g.startYear = year;
			g.startMonth = month;
			g.startDay = day;
			g.startHour = hour;
			g.startMinute = minute;
		}
		else{
			g.endYear = year;
			g.endMonth = month;
			g.endDay = day;
			g.endHour = hour;
			g.endMinute = minute;
		}
	}

	/**
	 * Mutates each game in place by index. It must run after parsing, since it reads the full team
	 * names and team ids filled in there.
	 */
	public static void assignTeamIconAndDisplayNameToList(List<Game> gameList) {
		for (int i = 0; i < gameList.size(); i++) {
			Game game = gameList.get(i);
			assignTeamIconAndDisplayName(game);	
		}
	}	

	/**
	 * The logo always comes from the lookup, but the short code is used only when the team id is
	 * nonzero. An id of 0, from a non-numeric teamid, shows the full name instead.
	 */
	private static void assignTeamIconAndDisplayName(Game g) {
		TeamHolder teamHolder = assignTeamIconAndDisplayNameForTeamName(g.firstTeamFullName);
		g.firstLogoResId = teamHolder.resId;
		if(g.firstTeamID != 0)
			g.firstTeamShortName = teamHolder.shortName;
		else 
			g.firstTeamShortName = g.firstTeamFullName;

		teamHolder = assignTeamIconAndDisplayNameForTeamName(g.secondTeamFullName);
		g.secondLogoResId = teamHolder.resId;
		if(g.secondTeamID != 0)
			g.secondTeamShortName = teamHolder.shortName;
		else 
			g.secondTeamShortName = g.secondTeamFullName;
	}

	/**
	 * Matches the whole name case-insensitively and the first matching branch wins. Codes are
	 * stored exactly as written, so some carry a leading space and lengths vary: " RCB" is four
	 * characters and " MI" three. Kenya and Kent both give "KEN".
	 */
	private static TeamHolder assignTeamIconAndDisplayNameForTeamName(String teamName){
		TeamHolder teamHolder = new TeamHolder();
		if(teamName.equalsIgnoreCase("India")) {
			teamHolder.resId = R.drawable.india;
			teamHolder.shortName = "IND";
		}
		else if(teamName.equalsIgnoreCase("Pakistan")) {
			teamHolder.resId = R.drawable.pakistan;
			teamHolder.shortName = "PAK";
		}
		else if(teamName.equalsIgnoreCase("Sri Lanka")) {
			teamHolder.resId = R.drawable.sri_lanka;
			teamHolder.shortName = "SL";
		}
		else if(teamName.equalsIgnoreCase("Bangladesh")) {
			teamHolder.resId = R.drawable.bangladesh;
			teamHolder.shortName = "BAN";
		}
		else if(teamName.equalsIgnoreCase("Nepal")) {
			teamHolder.resId = R.drawable.nepal;
			teamHolder.shortName = "NPL";
		}
		else if(teamName.equalsIgnoreCase("Afghanistan")) {
			teamHolder.resId = R.drawable.afghanistan;
			teamHolder.shortName = "AFG";
		}
		else if(teamName.equalsIgnoreCase("Australia")) {
			teamHolder.resId = R.drawable.australia;
			teamHolder.shortName = "AUS";
		}
		else if(teamName.equalsIgnoreCase("New Zealand")) {
			teamHolder.resId = R.drawable.new_zealand;
			teamHolder.shortName = "NZ";
		}
		else if(teamName.equalsIgnoreCase("Hong Kong")) {
			teamHolder.resId = R.drawable.hong_kong;
			teamHolder.shortName = "HGK";
		}
		else if(teamName.equalsIgnoreCase("England")) {
			teamHolder.resId = R.drawable.england;
			teamHolder.shortName = "ENG";
		}
		else if(teamName.equalsIgnoreCase("Scotland")) {
			teamHolder.resId = R.drawable.scotland;
			teamHolder.shortName = "SCO";
		}
		else if(teamName.equalsIgnoreCase("Netherlands")) {
			teamHolder.resId = R.drawable.netherlands;
			teamHolder.shortName = "NTH";
		}
		else if(teamName.equalsIgnoreCase("South Africa")) {
			teamHolder.resId = R.drawable.south_africa;
			teamHolder.shortName = "SA";
		}
		else if(teamName.equalsIgnoreCase("Zimbabwe")) {
			teamHolder.resId = R.drawable.zimbabwe;
			teamHolder.shortName = "ZIM";
		}
		else if(teamName.equalsIgnoreCase("Kenya")) {
			teamHolder.resId = R.drawable.kenya;
			teamHolder.shortName = "KEN";
		}	
		else if(teamName.equalsIgnoreCase("Ireland")) {
			teamHolder.resId = R.drawable.ireland;
			teamHolder.shortName = "IRE";
		}
		else if(teamName.equalsIgnoreCase("West Indies")) {
			teamHolder.resId = R.drawable.westindies;
			teamHolder.shortName = "WI";
		}
		else if(teamName.equalsIgnoreCase("Canada")) {
			teamHolder.resId = R.drawable.canada;
			teamHolder.shortName = "CAN";
		}
		else if(teamName.equalsIgnoreCase("Bermuda")) {
			teamHolder.resId = R.drawable.bermuda;
			teamHolder.shortName = "BER";
		}
		else if(teamName.equalsIgnoreCase("United Arab Emirates") || teamName.equalsIgnoreCase("UAE")) {
			teamHolder.resId = R.drawable.united_arab_emirates;
			teamHolder.shortName = "UAE";
		}

		else if(teamName.equalsIgnoreCase("Kolkata")) {
			teamHolder.resId = R.drawable.kkr;
			teamHolder.shortName = "KKR";
		}
		else if(teamName.equalsIgnoreCase("Chennai")) {
			teamHolder.resId = R.drawable.csk;
			teamHolder.shortName = "CSK";
		}
		else if(teamName.equalsIgnoreCase("Mumbai")) {
			teamHolder.resId = R.drawable.mi;
			teamHolder.shortName = " MI";
		}
		else if(teamName.equalsIgnoreCase("Punjab")) {
			teamHolder.resId = R.drawable.kxip;
			teamHolder.shortName = "KXIP";
		}
		else if(teamName.equalsIgnoreCase("Rising Pune Supergiants")) {
			teamHolder.resId = R.drawable.rps;
			teamHolder.shortName = " RS";
		}
		else if(teamName.equalsIgnoreCase("Gujarat Lions")) {
			teamHolder.resId = R.drawable.gl;
			teamHolder.shortName = " GL";
		}
		else if(teamName.equalsIgnoreCase("Lahore Lions")) {
			teamHolder.resId = R.drawable.ll;
			teamHolder.shortName = " LL";
		}
		else if(teamName.equalsIgnoreCase("Hobart Hurricanes")) {
			teamHolder.resId = R.drawable.hh;
			teamHolder.shortName = "HBH";
		}
		else if(teamName.equalsIgnoreCase("Cape Cobras")) {
			teamHolder.resId = R.drawable.cc;
			teamHolder.shortName = " CC";
		}
		else if(teamName.equalsIgnoreCase("Perth Scorchers")) {
			teamHolder.resId = R.drawable.ps;
			teamHolder.shortName = "PRS";
		}
		else if(teamName.equalsIgnoreCase("Dolphins")) {
			teamHolder.resId = R.drawable.dol;
			teamHolder.shortName = "DOL";
		}
		else if(teamName.equalsIgnoreCase("Barbados Tridents")) {
			teamHolder.resId = R.drawable.bt;
			teamHolder.shortName = " BT";
		}
		else if(teamName.equalsIgnoreCase("Delhi")) {
			teamHolder.resId = R.drawable.dd;
			teamHolder.shortName = " DD";
		}
		else if(teamName.equalsIgnoreCase("Bangalore")) {
			teamHolder.resId = R.drawable.rcb;
			teamHolder.shortName = " RCB";
		}
		else if(teamName.equalsIgnoreCase("Hyderabad")) {
			teamHolder.resId = R.drawable.sun;
			teamHolder.shortName = " SRH";
		}		
		else if(teamName.equalsIgnoreCase("Rajasthan")) {
			teamHolder.resId = R.drawable.rr;
			teamHolder.shortName = " RR";
		}	
		else if(teamName.equalsIgnoreCase("Essex")) {
			teamHolder.resId = R.drawable.essex;
			teamHolder.shortName = "ESS";
		}
		else if(teamName.equalsIgnoreCase("Derbyshire")) {
			teamHolder.resId = R.drawable.derbyshire;
			teamHolder.shortName = "DER";
		}
		else if(teamName.equalsIgnoreCase("Durham")) {
			teamHolder.resId = R.drawable.durham;
			teamHolder.shortName = "DUR";
		}
		else if(teamName.equalsIgnoreCase("Glamorgan")) {
			teamHolder.resId = R.drawable.glamorgan;
			teamHolder.shortName = "GLA";
		}
		else if(teamName.equalsIgnoreCase("Gloucestershire")) {
			teamHolder.resId = R.drawable.gloucestershire;
			teamHolder.shortName = "GLO";
		}
		else if(teamName.equalsIgnoreCase("Hampshire")) {
			teamHolder.resId = R.drawable.hampshire;
			teamHolder.shortName = "HAM";
		}
		else if(teamName.equalsIgnoreCase("Kent")) {
			teamHolder.resId = R.drawable.kent;
			teamHolder.shortName = "KEN";
		}
		else if(teamName.equalsIgnoreCase("Lancashire")) {
			teamHolder.resId = R.drawable.lancashire;
			teamHolder.shortName = "LAN";
		}
		else if(teamName.equalsIgnoreCase("Leicestershire")) {
			teamHolder.resId = R.drawable.leicestershire;
			teamHolder.shortName = "LEI";
		}
		else if(teamName.equalsIgnoreCase("Middlesex")) {
			teamHolder.resId = R.drawable.middlesex;
			teamHolder.shortName = "MID";
		}
		else if(teamName.equalsIgnoreCase("Northamptonshire")) {
			teamHolder.resId = R.drawable.northants;
			teamHolder.shortName = "NOR";
		}
		else if(teamName.equalsIgnoreCase("Nottinghamshire")) {
			teamHolder.resId = R.drawable.notts;
			teamHolder.shortName = "NOT";
		}
		else if(teamName.equalsIgnoreCase("Somerset")) {
			teamHolder.resId = R.drawable.somerset;
			teamHolder.shortName = "SOM";
		}
		else if(teamName.equalsIgnoreCase("Surrey")) {
			teamHolder.resId = R.drawable.surrey;
			teamHolder.shortName = "SUR";
		}
		else if(teamName.equalsIgnoreCase("Sussex")) {
			teamHolder.resId = R.drawable.sussex;
			teamHolder.shortName = "SUS";
		}
		else if(teamName.equalsIgnoreCase("Warwickshire")) {
			teamHolder.resId = R.drawable.warwickshire;
			teamHolder.shortName = "WAR";
		}
		else if(teamName.equalsIgnoreCase("Worcestershire")) {
			teamHolder.resId = R.drawable.worcester;
			teamHolder.shortName = "WOR";
		}
		else if(teamName.equalsIgnoreCase("Yorkshire")) {
			teamHolder.resId = R.drawable.yorkshire;
			teamHolder.shortName = "YOR";
		}
		else if(teamName.equalsIgnoreCase("Trinbago Knight Riders")) {
			teamHolder.resId = R.drawable.tkr;
			teamHolder.shortName = "TKR";
		}
		else if(teamName.equalsIgnoreCase("St Lucia Zouks")) {
			teamHolder.resId = R.drawable.zou;
			teamHolder.shortName = " SZ";
		}
		else if(teamName.equalsIgnoreCase("St Kitts and Nevis Patriots")) {
			teamHolder.resId = R.drawable.kiits;
			teamHolder.shortName = " SK";
		}
		else if(teamName.equalsIgnoreCase("Guyana Amazon Warriors")) {
			teamHolder.resId = R.drawable.amazon;
			teamHolder.shortName = "GAW";
		}
		else if(teamName.equalsIgnoreCase("Jamaica Tallawahs")) {
			teamHolder.resId = R.drawable.jamaica;
			teamHolder.shortName = "JAM";
		}
		else {
			// Unknown names get default_flag and a derived code. A single word gives up to its
			// first three letters in upper case, so "Oman" becomes "OMA" and "Fiji" becomes "FIJ".
			// The space test runs on the untrimmed name, so " Oman" takes the multi-word path and
			// becomes "O". An empty name has no space and length 0, so its code is "".
			teamHolder.resId = R.drawable.default_flag;
			if(!teamName.contains(" ")) {
				if(teamName.length() <= 3 )
					teamHolder.shortName = teamName.toUpperCase();
				else {
					teamHolder.shortName = teamName.substring(0, 3);
					teamHolder.shortName = teamHolder.shortName.toUpperCase();
				}
			}
			else {
				// Trimming and splitting on runs of spaces avoid empty words, so charAt(0) always
				// finds a letter; "Papua  New Guinea" gives "PNG".
				String teamnames[] = teamName.trim().split(" +");
				teamHolder.shortName = "";
				for(int i = 0; i < teamnames.length; i++) {
					teamHolder.shortName += teamnames[i].charAt(0);
				}
				teamHolder.shortName = teamHolder.shortName.toUpperCase();
			}
		}
		return teamHolder;
	}	

}

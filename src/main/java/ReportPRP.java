/*
 * Builds tab-separated text reports from the parent ProtPlot's sample lists, per-protein
 * expression vectors and mode flags, and shows each in the single popup held in the static
 * ProtPlot.rptPopup. Each show method fills a StringBuffer with a header and rows. If the open
 * popup's rptType tag matches, it updates that popup in place; otherwise it quits the old popup
 * and opens a new ShowStringPopup under that tag. Filtered reports get per-protein statistics by
 * calling a Filter setup method and then its calc method before reading Filter fields, and take
 * test values such as dF from StatisticsPRP. updateReport reads the open popup's tag to rerun the
 * matching builder.
 */
import java.awt.Color;

//////

public class ReportPRP {
    /**
     * Parent that owns every array and flag read here (samples, filtered protein ids, expression
     * vectors, mode flags). This class reads it and never writes to it, except by replacing the
     * shared rptPopup.
     */
    private ProtPlot prp;
    /**
     * The reference is copied once from the parent in the constructor, so a later replacement of
     * prp.util is not seen here.
     */
    public UtilPRP util;
    /**
     * Holds the per-protein local X/Y or EP data and its statistics. Each setupLocal…/calc… pair
     * overwrites these fields for one protein at a time.
     */
    public Filter fil;
    /**
     * Read for the dF, t, F and KS D columns after the Filter test calls in the filtered report.
     */
    public StatisticsPRP stat;

    /**
     * Must run after the parent has set util, fil and stat, because those references are copied
     * here.
     */
    public ReportPRP(ProtPlot ppLoad) {
        prp = ppLoad;       // pointer to parent class
        util = prp.util;
        fil = prp.fil;
        stat = prp.stat;
    }

//////
// set subtitle of source samples in report
//   e.g: X-set samples: "LC902_MV522", "LC902_PC9_WT"
//   e.g: Sample "MV522"
//   note: nbrProteins must be >= thresholdSproteins to be acceptable as sample

    String getSamplesSubtitle() {
        // Each branch returns a block ending in a newline, so callers can put it straight between
        // the title and the column header.
        String subTitle="";
        String sXsetList="X-set samples:";
        String sYsetList="Y-set samples:";
        String sEPsetList="EPset samples:";
        int i,nx=0,ny=0,nep=0;

        // XY-set mode is checked first and returns early, so it wins over EP and ratio mode when
        // several flags are on.
        if (prp.useXYsetDataFlag) {
            for (i=0; i < prp.nPRPs; i++) {
                // A sample counts only if it is in the set and has at least thresholdSproteins
                // proteins. With threshold 100, a sample with 80 proteins is left out of both the
                // count and the name list.
                if (prp.sampleXlist[i] && prp.nbrProteins[i] >= prp.thresholdSproteins) {
                    nx++;
                    sXsetList = sXsetList + " \"" + prp.prpNames[i] + "\"";
                }
                if (prp.sampleYlist[i] && prp.nbrProteins[i] >= prp.thresholdSproteins) {
                    ny++;
                    sYsetList = sYsetList + " \"" + prp.prpNames[i] + "\"";
                }
            }
            // Example: with two X samples A and C and one Y sample B the result is |2| X-set
            // samples: "A" "C" on one line and |1| Y-set samples: "B" on the next.
            subTitle = "|" + nx + "| " + sXsetList + "\n" + "|" + ny + "| " + sYsetList + "\n";
            return(subTitle);
        }

        // This branch is reached only when XY-set mode is off, and it uses the same protein-count
        // threshold as the XY branch.
        if (prp.useEPsetExprModeFlag) {
            for (i=0; i < prp.nPRPs; i++) {
                if (prp.sampleEPlist[i] && prp.nbrProteins[i] >= prp.thresholdSproteins) {
                    nep++;
                    sEPsetList = sEPsetList + " \"" + prp.prpNames[i] + "\"";
                }
            }
            subTitle = "|" + nep + "| " + sEPsetList + "\n";
            return(subTitle);
        }
        // Ratio mode names the single sampleX and sampleY indices with no protein-count threshold.
        // The final else uses the current sample.
        if (prp.useRatioModeFlag) {
            subTitle = "X sample: \"" + prp.prpNames[prp.sampleX] + "\", " +
                     "Y sample: \"" + prp.prpNames[prp.sampleY] + "\"\n";
        }
        else {
            subTitle = "Sample: \"" + prp.prpNames[prp.curSample] + "\"\n";
        }
        return(subTitle);
    }
    
//////
// show report of all 'E'xpression 'P'rofile 'samples', with the expression
// of the current protein if one is selected

    public void showListOfExprProfileSamplesReport() {
        int  i;
        // These sizes give the popup's initial text area in rows and columns. The same values
        // recur in the other builders.
        int  nRows=25;
        int  nCols=80;
        // The capacity is only an initial allocation. The buffer grows if the report is larger.
        StringBuffer sBuf = new StringBuffer(500000);
        String sR,sExpr;
        
        String title1a = "ProtPlot List of " + prp.nPRPs + " Samples in Expression Profile ";
        // A curMPID of -1 means no protein is selected. The header then leaves out the protein
        // identifiers and the Expression column, and each row below has only number and name.
        String title1b = (prp.curMPID == -1) ? "\n" :
                "for [" + prp.mProtSwissProtId[prp.curMPID] +
                        ", " + prp.mProtSwissProtAcc[prp.curMPID]+ "]\n";
        String title2 = "Nbr\tSample-Name" + ((prp.curMPID == -1) ? "\n" : "\tExpression\n");
        String title = title1a + title1b + title2;
        String defTxtFile = ProtPlot.stateName + "-exprProfileSamplesReport.txt";
        String rptHdr = title;
        sBuf.append(rptHdr);

        String sName,sData2;
        // Stays null when no protein is selected, which switches the rows to the two-column form.
        float exprVect[] = (prp.curMPID != -1) ? prp.mExprVector[prp.curMPID] : null;
        for (i=0; i < prp.nPRPs; i++) {
            if (prp.sampleEPlist[i]) {
                // The number is the sample's 1-based position among all samples, so samples not in
                // the EP list leave gaps. For example, rows #1 and #3 appear if sample 2 is not in
                // the list.
                sName = "#"+(i+1)+"\t" + prp.prpNames[i];
                // A zero expression prints as N.A. For example, 0.0 shows N.A. and 2.5 shows 2.5.
                sExpr = (exprVect != null && exprVect[i] != 0.0f) ? (""+exprVect[i]) : "N.A.";
                sData2 = (exprVect == null) ? "" : ("\t"+sExpr);
                sR = sName + sData2 + "\n";
                sBuf.append(sR);
            }
        }
        String reportStr = new String(sBuf);
        
        // update if already exists
        //
        if (ProtPlot.rptPopup != null && ProtPlot.rptPopup.rptType.equals("EPsamplesRpt")) {
            ProtPlot.rptPopup.updateText(reportStr,title);
        }
                
        // new popup window for report
        //
        else {
            if (ProtPlot.rptPopup != null) ProtPlot.rptPopup.quit();
            ProtPlot.rptPopup = new ShowStringPopup(prp,"EPsamplesRpt",reportStr,
                  nRows,nCols,title,defTxtFile,0);
        }
    }

//////
// show report of filtered proteins

    public void showFilteredReport() {
        int  i,j;
        int  nRows=20;
        int  nCols=80;
        StringBuffer sBuf = new StringBuffer(1000000);
        String sR;
        
        // The count in the title is nMpidFiltered, the number of rows printed below.
        String title = "ProtPlot Filtered Protein Report [" + 
                ProtPlot.stateName + "] " + prp.nMpidFiltered + " proteins";
        String subTitle = getSamplesSubtitle();

        // The header columns depend on mode and must follow the same order as the values appended
        // to sData1 and sExprData in the print loop, or the columns shift.
        String sExprList="";
        
        if (prp.useXYsetDataFlag) {
            // If both the t-test and KS flags are on, two p-value columns appear, matching the two
            // p-values appended per row.
            if (prp.useFilterByXYtTestFlag) {
                sExprList = sExprList + "p-value\t";
            }
            if (prp.useFilterByXY_KStestFlag) {
                sExprList = sExprList + "p-value\t";
            }
            sExprList = sExprList + "Ratio-MnX/MnY\t";
            sExprList = sExprList + "Mean-X\t";
            sExprList = sExprList + "Mean-Y\t";

            sExprList = sExprList + "StdDev-X\t";
            sExprList = sExprList + "StdDev-Y\t";

            sExprList = sExprList + "CV-X\t";
            sExprList = sExprList + "CV-Y\t";

            sExprList = sExprList + "Nbr-X\t";
            sExprList = sExprList + "Nbr-Y\t";

            if (prp.useFilterByXYtTestFlag) {
                sExprList = sExprList + "dF\t";
                sExprList = sExprList + "t-stat\t";
                sExprList = sExprList + "F-stat\t";
            }
            if (prp.useFilterByXY_KStestFlag) {
                sExprList = sExprList + "dF\t";
                sExprList = sExprList + "KS D-stat\t";
            }
        }
        else if (prp.useRatioModeFlag) {
            sExprList = sExprList + "Ratio-X/Y\t";
            sExprList = sExprList + "X-expr\t";
            sExprList = sExprList + "Y-expr\t";
        }
        else if (prp.useEPsetExprModeFlag) {
            sExprList = sExprList + "Mean-EP-set\t";
            sExprList = sExprList + "StdDev-EP\t";
            sExprList = sExprList + "CV-EP\t";
            sExprList = sExprList + "Nbr-EP\t";
        }
        else {
            sExprList = sExprList + "Expression\t";
        }
        String defTxtFile = ProtPlot.stateName + "-proteinReport.txt";

        // enumerate field labels for Families, etc
        //
        String sFamiliesHdr = (ProtPlot.USE_FAMILIES_FILE_FLAG ? "Families\t" : "");
         
        // These are the leading fixed columns: row rank, protein id, pI and MW, then the mode
        // columns, then accession, id, optional families and tissues.
        String sFieldList = "#\tmPid\tpI\tMW\t" + sExprList +
                "SP-ACC\tSP-ID\t" + sFamiliesHdr + "Tissues\n";

        String rptHdr = title + "\n" + subTitle + sFieldList;
        sBuf.append(rptHdr);

        Filter fil = prp.fil;
        
        // get floating porit sort list (expression value or ratio)
        // of all filtered proteins to be printed
        //
        int nProteins = prp.nMpidFiltered;
        // First filled in filtered order, then overwritten in sorted order after the sort index is
        // computed.
        int mPidPrintList[] = new int[nProteins];
        float sortValFilteredMPIDs[] = new float[nProteins];
        float curExpr;

        // setup list of proteins to set for printing and report
        // MPID-list and sortVals
        //
        int mPid1;
        Protein pM;
        float[] mExprVector;
        float exprX,exprY,ratioXY;
        // First pass: computes only the sort key for each filtered protein. Slot i of the key
        // array matches slot i of mPidFiltered.
        for (i=0; i < nProteins; i++) {
            mPid1 = prp.mPidFiltered[i];                // get mPid first
            mPidPrintList[i] = mPid1;                   // save in unsorted print list
            pM = prp.mProtList[mPid1];
            mExprVector = prp.mExprVector[mPid1];

            // handle XY sets data
            //
            if (prp.useRatioModeFlag) {
                // XY-set data is used only when ratio mode is also on. The key is the t-test
                // p-value, otherwise nX under the missing-proteins filter, otherwise the ratio of
                // set means.
                if (prp.useXYsetDataFlag) {

                    // setup local data and calculate statistics
                    //
                    fil.setupLocalXYsetData(mPid1,true);
                    // Order matters: setup loads this protein's local X/Y data, which the
                    // statistics and the t-test then read.
                    fil.calcXYstatistics();
                    exprX = (float) fil.mnXdata;
                    exprY = (float) fil.mnYdata;
                    
                    if (prp.useFilterByXYtTestFlag) {
                        fil.test_XYsets_t_Test(mPid1,prp.pValueThr,false);
                        sortValFilteredMPIDs[i] = fil.pValue;
                    } 
                    else if (prp.useFilterByXYsetMissingProteinsFlag) {
                        sortValFilteredMPIDs[i] = fil.nX;
                    }
                    else {
                        sortValFilteredMPIDs[i] = fil.ratioXYsets; 
                    }
                }

                // use X and Y samples data
                //
                else {
                    exprX = mExprVector[prp.sampleX];
                    exprY = mExprVector[prp.sampleY];

                    // compute ratio
                    //                    
                    if (exprX > 0 && exprY > 0) {
                        ratioXY = exprX / exprY;
                        sortValFilteredMPIDs[i] = ratioXY;
                    }
                    else {
                        sortValFilteredMPIDs[i] = 0;
                    }
                }
            }

            // handle EP set mode
            //
            else if (prp.useEPsetExprModeFlag) {
                
                // setup local data and calculate statistics
                fil.setupLocalEPsetData(mPid1,true);
                fil.calcEPstatistics();
                // In EP-set mode the key is the mean over the EP samples, narrowed to float.
                sortValFilteredMPIDs[i] = (float) fil.mnEPdata;
            }

            // use current sample single
            //
            else {
                // In single-sample mode the key is the raw expression in the current sample.
                curExpr = mExprVector[prp.curSample];
                sortValFilteredMPIDs[i] = curExpr;
            }
        }
        
        // sort the sort list so we can print them in order of the sort values
        //
        int sortIdx[] = UtilPRP.bubbleSortIndex(sortValFilteredMPIDs,nProteins,prp.sortAssendingFlag);
        int idx;
        for (j=0; j < nProteins; j++) {
            idx = sortIdx[j];                                   // get permuted index pointer
            // Indexes mPidFiltered directly, which works because key slot idx was filled from
            // mPidFiltered[idx].
            mPidPrintList[j] = prp.mPidFiltered[idx];           // set print list in sort index order
        }
                
        // print each protein in list
        //
        for (i=0; i < nProteins; i++) {
            mPid1 = mPidPrintList[i];
            pM = prp.mProtList[mPid1];
            mExprVector = prp.mExprVector[mPid1];
            // The families column is added under the same flag as the header's Families label, so
            // they stay aligned.
            String sFamilies = (ProtPlot.USE_FAMILIES_FILE_FLAG ? 
                "\t" + prp.rf.cvtFamiliesStr(pM.familyBits) : "");
            String sTissues = "\t" + prp.rt.cvtTissuesStr(pM.tissueBits);

            String sExprData="";
            
            if (prp.useRatioModeFlag) {
                String sRatioXY="";
                String sData1="";
                if (prp.useXYsetDataFlag) {

                    // setup local data and calculate statistics
                    //
                    fil.setupLocalXYsetData(mPid1,true);
                    fil.calcXYstatistics();
                    exprX = (float) fil.mnXdata;
                    exprY = (float) fil.mnYdata;

                    if (prp.useFilterByXYtTestFlag) {
                        fil.test_XYsets_t_Test(mPid1,prp.pValueThr,false);
                        sData1 = sData1 + "\t" + UtilPRP.cvf2s(fil.pValue,4);
                    } 
                    if (prp.useFilterByXY_KStestFlag) {
                        // The KS test runs after the t-test value has been appended, because each
                        // test's p-value is read from fil.pValue right after that test.
                        fil.test_XYsets_KS_Test(mPid1,prp.pValueThr,false);
                        sData1 = sData1 + "\t" + UtilPRP.cvf2s(fil.pValue,4);
                    }
                    sData1 = sData1 + "\t" + UtilPRP.cvf2s(fil.ratioXYsets,4);
                    sData1 = sData1 + "\t" + UtilPRP.cvd2s(fil.mnXdata,4);
                    sData1 = sData1 + "\t" + UtilPRP.cvd2s(fil.mnYdata,4);
                    sData1 = sData1 + "\t" + UtilPRP.cvd2s(fil.stdDevXdata,4);
                    sData1 = sData1 + "\t" + UtilPRP.cvd2s(fil.stdDevYdata,4);
                    sData1 = sData1 + "\t" + UtilPRP.cvd2s(fil.cvXdata,4);
                    sData1 = sData1 + "\t" + UtilPRP.cvd2s(fil.cvYdata,4);
                    sData1 = sData1 + "\t" + fil.nX;
                    sData1 = sData1 + "\t" + fil.nY;
                    if (prp.useFilterByXYtTestFlag) {
                        // dF, t and F are read from the shared StatisticsPRP after the t-test call
                        // for this protein.
                        sData1 = sData1 + "\t" + UtilPRP.cvd2s(stat.dF,1);
                        sData1 = sData1 + "\t" + UtilPRP.cvd2s(stat.t,5);
                        sData1 = sData1 + "\t" + UtilPRP.cvd2s(stat.fStat,5);
                    }
                    if (prp.useFilterByXY_KStestFlag) {
                        sData1 = sData1 + "\t" + UtilPRP.cvd2s(stat.dFks,1);
                        sData1 = sData1 + "\t" + UtilPRP.cvd2s(stat.ksD,5);
                    }

                }
                else {
                    exprX = mExprVector[prp.sampleX];
                    exprY = mExprVector[prp.sampleY];
                    ratioXY = 0;

                    // compute ratio
                    //
                    if (exprX > 0 && exprY > 0) {
                        ratioXY = exprX / exprY;
                    }
                    // A zero ratio, from a non-positive X or Y, prints as the plain 0 rather than
                    // going through cvf2s.
                    sData1 = sData1 + "\t" + ((ratioXY == 0) ? "0" : UtilPRP.cvf2s(ratioXY,4));
                    sData1 = sData1 + "\t" + UtilPRP.cvf2s(exprX,4);
                    sData1 = sData1 + "\t" + UtilPRP.cvf2s(exprY,4);
                }
                sExprData = sData1;
            }

            // handle EP set mode
            //
            else if (prp.useEPsetExprModeFlag) {
                
                // setup local data and calculate statistics
                fil.setupLocalEPsetData(mPid1,true);
                fil.calcEPstatistics();
                curExpr = (float) fil.mnEPdata;
         
                // The four EP values follow the header order Mean-EP-set, StdDev-EP, CV-EP,
                // Nbr-EP.
                sExprData = "\t" + UtilPRP.cvd2s(fil.mnEPdata,4);
                sExprData = sExprData + "\t" + UtilPRP.cvd2s(fil.stdDevEPdata,4);
                sExprData = sExprData + "\t" + UtilPRP.cvd2s(fil.cvEPdata,4);
                sExprData = sExprData + "\t" + fil.nEP;
            }
            
            else {
                curExpr = mExprVector[prp.curSample];
                sExprData = "\t" + UtilPRP.cvf2s(curExpr,4);
            }

            // The first column is the 0-based rank in sorted order, unlike the 1-based sample
            // numbers in the EP sample report. The int cast truncates MW, so 45678.9 prints as
            // 45678.
            sR = i + "\t" + mPid1 + "\t" + pM.pI + "\t" + (int) pM.mw +
                    sExprData + "\t" +
                    pM.swissProtAcc + "\t" + pM.swissProtId +
                    sFamilies + sTissues + "\n";
            sBuf.append(sR);
        }
        String reportStr = new String(sBuf);
 
        // update if already exists
        //
        if (ProtPlot.rptPopup != null && ProtPlot.rptPopup.rptType.equals("FilterRpt")) {
            ProtPlot.rptPopup.updateText(reportStr,title);
        }
                
        // new popup window for report
        //
        else {
            if (ProtPlot.rptPopup != null) ProtPlot.rptPopup.quit();
            ProtPlot.rptPopup = new ShowStringPopup(prp,"FilterRpt",reportStr,
                        nRows,nCols,title,defTxtFile,0);
        }

    }
    
//////
// show expression profiles for filtered proteins in list

    public boolean showExprProfilesFilteredReport() {
        int  i=0,mPid=-1;
        int  nRows=25;
        int  nCols=80;
        StringBuffer sBuf = new StringBuffer(1000000);

        // compute number of EPs passing the S filter test
        //
        int nExprSamples=0;
        // The same EP-list and protein-threshold test is used for the count, the header columns
        // and each row's cells, so all three stay consistent.
        for (i=0; i < prp.nPRPs; i++) {
            if (prp.sampleEPlist[i] && prp.nbrProteins[i] >= prp.thresholdSproteins) nExprSamples++;
        }

        String title1 = "ProtPlot Expression Profile List of " + prp.nMpidFiltered + " Filtered Proteins\n" +
                "with " + nExprSamples + " samples passing S Filter\n";
        // Each sample name is preceded by a tab after the trailing tab of SP-ID, and the rows
        // follow the same pattern, so the empty column lines up in both.
        String title2 = "SP-ACC\tSP-ID\t";
        for (i=0; i < prp.nPRPs; i++) {
            if (prp.sampleEPlist[i] && prp.nbrProteins[i] >= prp.thresholdSproteins) {
                String sName = "\"" + prp.prpNames[i] + "\"";
                title2 = title2 + "\t"+ sName;
            }
        }
        title2 = title2 + "\n";
        String title = title1 + title2;
        String defTxtFile = ProtPlot.stateName + "-exprProfileFilteredSamplesReport.txt";
        String rptHdr = title;
        sBuf.append(rptHdr);

        // print SPacc SPid + EP for 'good' EPs
        //
        for (int k=0; k < prp.nMpidFiltered; k++) {
            mPid = prp.mPidFiltered[k];
            Protein pM = prp.mProtList[mPid];
            float[] mExprVect = prp.mExprVector[mPid];
            float expr=0;
            String sData =
                    pM.swissProtAcc + "\t" + pM.swissProtId+"\t";

            // scan all samples
            //
            for (i=0; i < prp.nPRPs; i++) {
                if (prp.sampleEPlist[i] && prp.nbrProteins[i] >= prp.thresholdSproteins) {      // check S filter
                    expr = mExprVect[i];
                    // Zero expressions are formatted like any other value. Nothing is replaced by
                    // N.A. here.
                    String sExpr = UtilPRP.cvf2s(expr,4);
                    sData = sData + "\t" + sExpr;
                }
            }
            sData = sData + "\n";
            sBuf.append(sData);
        }
        
        String reportStr = new String(sBuf);
 
        // update if already exists
        //
        if (ProtPlot.rptPopup != null && ProtPlot.rptPopup.rptType.equals("EPFilterRpt")) {
            ProtPlot.rptPopup.updateText(reportStr,title);
        }
                
        // new popup window for report
        //
        else {
            if (ProtPlot.rptPopup != null) ProtPlot.rptPopup.quit();
            ProtPlot.rptPopup = new ShowStringPopup(prp,"EPFilterRpt",reportStr,
                nRows,nCols,title,defTxtFile,0);
        }

        // Always returns true once built.
        return true;
    }

//////
// special X and Y set (or EP set) stats report used for missing proteins analysis
// Nbr-X, Nbr-Y, Mean-X, Mean-Y, StdDev-X, StdDev-Y, CV-X, CV-Y

    public boolean showXYEPsetsMissingProtFilteredReport() {
        // Without XY-set or EP mode it shows a message and the status window, and returns false
        // without touching the report popup.
        if (!prp.useXYsetDataFlag && !prp.useEPsetExprModeFlag) {
            util.showMsg("Must enable X and Y sets or Mean EP sets mode, and select", Color.red, Color.white);
            util.showMsg2(" 'Filter by requiring at least (most) N samples [RB]'", Color.red, Color.white);
            util.showMsg3("in order to generate report.", Color.red, Color.white);
            util.showMsg4("");
            prp.statusPopup.setStatusWindowVisible(true);
            return(false);
        }

        int  mPid=-1;
        int  nRows=25;
        // The XY variant has four more statistics columns, so its popup is wider.
        int  nCols = (prp.useXYsetDataFlag) ? 100 : 80;
        StringBuffer sBuf = new StringBuffer(1000000);

        String title1XY = "ProtPlot X and Y sets statistics List of " + prp.nMpidFiltered + " missing protein filter\n" +
                "with " + prp.nSampleXlist + " X and " + prp.nSampleYlist + " Y samples and 'N' threshold=" +
                prp.thresholdNsamples + "\n";
        String title2XY = "SP-ACC\tSP-ID\tNbr-X\tNbr-Y\tMean-X\tMean-Y\tStdDev-X\tStdDev-Y\tCV-X\tCV-Y\n";
        String subTitle = getSamplesSubtitle();

        String title1EP = "ProtPlot EP sets statistics List of " + prp.nMpidFiltered + " missing protein filter\n" +
                "with " + prp.nSampleEPlist + " EP samples and 'N' threshold=" +
                prp.thresholdNsamples + "\n";
        String title2EP = "SP-ACC\tSP-ID\tNbr-EP\tMean-EP\tStdDev-EP\tCV-EP\n";

        // When both modes are on, the XY titles and rows are used, matching the XY-first branches
        // below.
        String title1 = (prp.useXYsetDataFlag) ? title1XY : title1EP;
        String title2 = (prp.useXYsetDataFlag) ? title2XY : title2EP;
        String title = title1 + subTitle + title2;
        String defTxtFile = ProtPlot.stateName + ((prp.useXYsetDataFlag) ? "-XYsets" : "-EPset")
           + "-missingProt-FilteredSamplesReport.txt";
        String rptHdr = title;
        sBuf.append(rptHdr);
        
        // get floating point sort list (number of samples with the protein)
        // of all filtered proteins to be printed
        //
        int nProteins = prp.nMpidFiltered;
        int mPidPrintList[] = new int[nProteins];
        float sortValFilteredMPIDs[] = new float[nProteins];
        int nPrintList=0;
        
        // setup list of proteins to set for printing and report
        // MPID-list and sortVals
        //
        for (int f=0; f < nProteins; f++) {
            mPid = prp.mPidFiltered[f];

            // Passing proteins are packed from index 0 at nPrintList, which never exceeds f, so
            // writing slot f here never erases a stored entry.
            mPidPrintList[f] = -1;
            
            // setup list of proteins which pass X and Y or EP missing values test
            //
            // handle XY sets 'missing protein' data
            //
            if (prp.useXYsetDataFlag) {

                // setup local data and calculate statistics
                //
                boolean setupFlag = fil.setupLocalXYsetData(mPid,true);
                boolean calcFlag = fil.calcXYstatistics();
                // To pass, the protein must appear in exactly one set, in at least
                // thresholdNsamples of its samples. With threshold 3: nX=4, nY=0 passes; nX=4,
                // nY=1 fails; nX=2, nY=0 fails. Y-only proteins get a sort key of nX, which is 0.
                if (setupFlag && calcFlag && 
                    ((fil.nX > 0 && fil.nY == 0 && fil.nX >= prp.thresholdNsamples) ||
                    (fil.nY > 0 && fil.nX == 0 && fil.nY >= prp.thresholdNsamples))) {
                    sortValFilteredMPIDs[nPrintList] = fil.nX;
                    mPidPrintList[nPrintList++] = mPid;
                }
            }
            
            // handle EP 'missing protein' set data
            //
            else if (prp.useEPsetExprModeFlag) {

                // setup local data and calculate statistics
                boolean setupFlag = fil.setupLocalEPsetData(mPid,true);
                boolean calcFlag = fil.calcEPstatistics();
                // The at-least flag passes when nEP is at least N, and the at-most flag when nEP
                // is at most N. With N=3, nEP=5 passes only under at-least and nEP=3 passes under
                // either. If neither flag is set, no protein passes.
                boolean moreThanNsamplesEPTest = (prp.thresholdNsamples <= fil.nEP);
                boolean lessThanNsamplesEPTest = (prp.thresholdNsamples >= fil.nEP);
                boolean epNsamplesTest = ((prp.requireAtLeastNsamplesFlag && moreThanNsamplesEPTest) ||
                           (prp.requireAtMostNsamplesFlag && lessThanNsamplesEPTest));

                if (setupFlag && calcFlag && epNsamplesTest) {
                    sortValFilteredMPIDs[nPrintList] = fil.nEP;
                    mPidPrintList[nPrintList++] = mPid;
                }
            }
        }
        
        // sort the sort list (nX or nEP) so we can print them in that order
        //
        int sortIdx[] = UtilPRP.bubbleSortIndex(sortValFilteredMPIDs,nPrintList,prp.sortAssendingFlag);
        
        // copy permuted print list (sort indices refer to the list of passing proteins)
        //
        int passedMpids[] = new int[nPrintList];
        // The copy is needed because sortIdx refers to the packed list. Permuting mPidPrintList in
        // place would overwrite entries not yet read.
        System.arraycopy(mPidPrintList,0,passedMpids,0,nPrintList);
        int idx;
        for (int f=0; f < nPrintList; f++) {
            idx = sortIdx[f];                                   // get permuted index pointer
            mPidPrintList[f] = passedMpids[idx];                // set print list in sort index order
        }
          
        // print SPacc+SPid+ missing protein statistics for missing protein pass samples
        //
        for (int k=0; k < nPrintList; k++) {
            mPid = mPidPrintList[k];
            Protein pM = prp.mProtList[mPid];
            String sData =
                    pM.swissProtAcc + "\t" + pM.swissProtId+"\t";

            // Statistics are recomputed for each printed protein, since the Filter fields hold the
            // last protein from the selection loop.
            if (prp.useXYsetDataFlag) {
                fil.setupLocalXYsetData(mPid,true);
                fil.calcXYstatistics();
                sData = sData + "\t" + fil.nX;
                sData = sData + "\t" + fil.nY;
                sData = sData + "\t" + UtilPRP.cvd2s(fil.mnXdata,4);
                sData = sData + "\t" + UtilPRP.cvd2s(fil.mnYdata,4);
                sData = sData + "\t" + UtilPRP.cvd2s(fil.stdDevXdata,4);
                sData = sData + "\t" + UtilPRP.cvd2s(fil.stdDevYdata,4);
                sData = sData + "\t" + UtilPRP.cvd2s(fil.cvXdata,4);
                sData = sData + "\t" + UtilPRP.cvd2s(fil.cvYdata,4);
            }
            else if (prp.useEPsetExprModeFlag) {
                fil.setupLocalEPsetData(mPid,true);
                fil.calcEPstatistics();
                sData = sData + "\t" + fil.nEP;
                sData = sData + "\t" + UtilPRP.cvd2s(fil.mnEPdata,4);
                sData = sData + "\t" + UtilPRP.cvd2s(fil.stdDevEPdata,4);
                sData = sData + "\t" + UtilPRP.cvd2s(fil.cvEPdata,4);
            }
            sData = sData + "\n";
            sBuf.append(sData);
        }
        
        String reportStr = new String(sBuf);
 
        // update if already exists
        //
        if (ProtPlot.rptPopup != null && ProtPlot.rptPopup.rptType.equals("XYEPmissingRpt")) {
            ProtPlot.rptPopup.updateText(reportStr,title);
        }
                
        // new popup window for report
        //
        else {
            if (ProtPlot.rptPopup != null) ProtPlot.rptPopup.quit();
            ProtPlot.rptPopup = new ShowStringPopup(prp,"XYEPmissingRpt",reportStr,
                nRows,nCols,title,defTxtFile,0);
        }

        return true;
    }

//////
// show state report

    public boolean showStateReport() {
        int  nRows=25;
        int  nCols=80;
        // The body text comes entirely from util.getStateStr, prefixed by the title line.
        String sData = util.getStateStr();      
        String title = "ProtPlot State";
        String defTxtFile = ProtPlot.stateName + "-StateReport.txt";
        
        String reportStr = title + "\n" + sData;
 
        // update if already exists
        //
        if (ProtPlot.rptPopup != null && ProtPlot.rptPopup.rptType.equals("StateRpt")) {
            ProtPlot.rptPopup.updateText(reportStr,title);
        }
                
        // new popup window for report
        //
        else {
            if (ProtPlot.rptPopup != null) ProtPlot.rptPopup.quit();
            ProtPlot.rptPopup = new ShowStringPopup(prp,"StateRpt",reportStr,
                        nRows,nCols,title,defTxtFile,0);
        }

        return true;
    }

//////
// show similar protein report for current MPID

    public boolean showSimilarProteinReport(Cluster clust) {
        // Needs a selected protein. It returns false and leaves any open popup as it is.
        if (prp.curMPID == -1) return(false);

        int  nRows=25;
        int  nCols=100;
        
        // This static Cluster flag is cleared before clustering and is not set back by this
        // method.
        Cluster.allowClusterReportUpdatesFlag = false;
        String defTxtFile = ProtPlot.stateName + "-proteinSimilarClusterReport.txt";

        // cluster proteins similar to the current protein
        //
        boolean flag = clust.clusterSimilarProteins();
        // Returns false, keeping the current popup, if clustering fails or no report string is
        // produced.
        if (!flag) return(false);
        String reportStr = clust.similarProteinsReportStr();     // make report string
        if (reportStr == null) return(false);

        // Unlike the other builders, this always closes and replaces the popup, with no in-place
        // update. Its title comes from the Cluster object.
        if (ProtPlot.rptPopup != null) ProtPlot.rptPopup.quit();
        ProtPlot.rptPopup = new ShowStringPopup(prp,"SimClusterRpt",reportStr,
                nRows,nCols,clust.simClustTitle,defTxtFile,0);

        return true;
    }

//////
// show report of all sample assignments

    public boolean showSampleAssignmentsReport() {
        int  i;
        int  nRows=25;
        int  nCols=80;
        StringBuffer sBuf = new StringBuffer(500000);
        String sData;
        String defTxtFile = ProtPlot.stateName + "-sampleAssignmentsReport.txt";

        String title1 = "ProtPlot Sample Assignment Lists\n";
        String title2 = "Condition-list\tSample-name\tNbr-proteins\n";
        String title = title1 + title2;
        sBuf.append(title);

        // show current sample setting
        //
        ReadPRP rdCur = prp.rdList[prp.curSample];
        ReadPRP rdX = prp.rdList[prp.sampleX];
        ReadPRP rdY = prp.rdList[prp.sampleY];
        sData = "Current-sample\t" + rdCur.prpName + "\t" + rdCur.nProteins + "\n";
        sBuf.append(sData);
        sData = "X-sample\t" + rdX.prpName + "\t" + rdX.nProteins + "\n";
        sBuf.append(sData);
        sData = "Y-sample\t" + rdY.prpName + "\t" + rdY.nProteins + "\n";
        sBuf.append(sData);
        sBuf.append("\n");

        // print X-set list
        //
        ReadPRP rd;
        // Every sample flagged in the X list is listed with no protein-count threshold. The Y and
        // EP loops below do the same, with blank lines between sections.
        for (i=0; i < prp.nPRPs; i++) {
            if (prp.sampleXlist[i]) {
                rd = prp.rdList[i];
                sData = "X set[" + prp.xCondName + "]\t" + rd.prpName + "\t" + rd.nProteins + "\n";
                sBuf.append(sData);
            }
        }
        sBuf.append("\n");

        // print Y-set list
        //
        for (i=0; i < prp.nPRPs; i++) {
            if (prp.sampleYlist[i]) {
                rd = prp.rdList[i];
                sData = "Y set[" + prp.yCondName + "]\t" + rd.prpName + "\t" + rd.nProteins + "\n";
                sBuf.append(sData);
            }
        }
        sBuf.append("\n");

        // print expression profile list and nbr proteins
        //
        for (i=0; i < prp.nPRPs; i++) {
            if (prp.sampleEPlist[i]) {
                rd = prp.rdList[i];
                sData = "Expr-Profile list\t" + rd.prpName + "\t" + rd.nProteins + "\n";
                sBuf.append(sData);
            }
        }

        String reportStr = new String(sBuf);
        
        // update if already exists
        //
        if (ProtPlot.rptPopup != null && ProtPlot.rptPopup.rptType.equals("SampleAssignRpt")) {
            // Only the first title line is passed as the popup title. The column header line stays
            // in the body.
            ProtPlot.rptPopup.updateText(reportStr,title1);
        }
                
        // new popup window for report
        //
        else {
            if (ProtPlot.rptPopup != null) ProtPlot.rptPopup.quit();
            ProtPlot.rptPopup = new ShowStringPopup(prp,"SampleAssignRpt",reportStr,
                nRows,nCols,title1,defTxtFile,0);
        }

        return true;
    }

//////
// show report of all samples and number of proteins/sample

    public boolean showSampleNbrsReport() {
        int  i;
        int  nRows=25;
        int  nCols=80;
        StringBuffer sBuf = new StringBuffer(500000);
        String sData;
        String defTxtFile = ProtPlot.stateName + "-sampleNbrsReport.txt";

        String title1 = "ProtPlot Sample Numbers of Proteins\n";
        String title2 = "Sample-name\tNbr-proteins/sample\n";
        String title = title1 + title2;
        sBuf.append(title);
        sBuf.append("\n");

        // Every loaded sample is listed, whatever its set membership or threshold.
        for (i=0; i < prp.nPRPs; i++) {
            ReadPRP rd = prp.rdList[i];
            sData = rd.prpName + "\t" + rd.nProteins + "\n";
            sBuf.append(sData);
        }
        String reportStr = new String(sBuf);
        
        // update if already exists
        //
        if (ProtPlot.rptPopup != null && ProtPlot.rptPopup.rptType.equals("SampleNbrsRpt")) {
            ProtPlot.rptPopup.updateText(reportStr,title1);
        }
                
        // new popup window for report
        //
        else {
            if (ProtPlot.rptPopup != null) ProtPlot.rptPopup.quit();
            ProtPlot.rptPopup = new ShowStringPopup(prp,"SampleNbrsRpt",reportStr,
                nRows,nCols,title1,defTxtFile,0);
        }

        return true;
    }

//////
// update active report
// return 'true' if the active report was refreshed

    public boolean updateReport() {
        // Rebuilds only when auto-update is on and a tagged popup is open. Otherwise it returns
        // false and does nothing.
        if (!prp.autoUpdateFlag) return(false);

        if (ProtPlot.rptPopup == null) return(false);
        if (ProtPlot.rptPopup.rptType == null) return(false);

        String rptType = ProtPlot.rptPopup.rptType;
        if (rptType.equals("FilterRpt")) {
            // Returns true after any rebuild, whatever the builder returns. For example, a
            // missing-protein report whose mode was switched off shows a message and still yields
            // true here.
            showFilteredReport();
            return(true);
        }
        else if (rptType.equals("EPFilterRpt")) {
            showExprProfilesFilteredReport();
            return(true);
        }
        else if (rptType.equals("XYEPmissingRpt")) {
            showXYEPsetsMissingProtFilteredReport();
            return(true);
        }
        else if (rptType.equals("EPsamplesRpt")) {
            showListOfExprProfileSamplesReport();
            return(true);
        }
        else if (rptType.equals("StateRpt")) {
            showStateReport();
            return(true);
        }
        else if (rptType.equals("SampleAssignRpt")) {
            showSampleAssignmentsReport();
            return(true);
        }
        else if (rptType.equals("SampleNbrsRpt")) {
            // Sample-number and similar-cluster popups are left unchanged and report false, as
            // does any tag not listed.
            return(false);
        }
        else if (rptType.equals("SimClusterRpt")) {
            return(false);
        }

        else return(false);
    }
    
}// end ReportPRP class 

//////

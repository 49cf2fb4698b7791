// Stand-in for IGAWorks' adbrix interface: only the cohort slots are used.
package com.igaworks.adbrix.interfaces;

public interface ADBrixInterface {
	enum CohortVariable {
		COHORT_1, COHORT_2, COHORT_3
	}
}

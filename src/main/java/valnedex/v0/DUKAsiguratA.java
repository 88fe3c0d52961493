package valnedex.v0;

/**
* tip xs: complexType - tag: asiguratA
*/
public class DUKAsiguratA extends DUKDataObjectRoot {

        public DUKAsiguratA( ValneDex pValidator ,DUKDataObjectRoot pParent ) {
                super( pValidator, pParent ) ;
        }

        /**
         * Marks the parent DUKAsigurat as having a section A, read by its S1.1 and S9 checks.
         */
        public void checkTag(int pLevel) {
             DUKAsigurat lParent = (DUKAsigurat)_parent ;

             startValidation(0);
             lParent._isTypeA = true ;
             endValidation(0);
        }

        public void aggregation(int pLevel) {
        }

        public void initialization() {
        }
}
